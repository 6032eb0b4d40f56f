package app.model;

/**
 * One strip item: its thumbnail resource and whether it shows the selection frame.
 */
public class SelectionState {

    public int index;
    public boolean selected;

    public SelectionState(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }
}
