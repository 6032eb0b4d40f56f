package app.model;

/**
 * One strip item: its thumbnail resource and whether it shows the selection frame.
 */
public class SelectionState {

    public int resId;
    public boolean selected;

    public SelectionState(int resId, boolean selected) {
        this.resId = resId;
        this.selected = selected;
    }
}
