package app.ui.listener;

import android.view.View;

import pellalio.lolita.camera.ui.EditActivity;

/**
 * Moves the selection frame to this strip position and sets the matching background.
 */
public class SelectItemListener implements View.OnClickListener {

    public final EditActivity.BackgroundAdapter adapter;
    public final int position;

    public SelectItemListener(EditActivity.BackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter is built with the activity as its context.
        EditActivity activity = (EditActivity) adapter.context;
        adapter.items.get(EditActivity.getSelectedIndex(activity)).selected = false;
        adapter.items.get(EditActivity.setSelectedIndex(activity, position)).selected = true;
        EditActivity.getContainer(activity).setBackgroundResource(EditActivity.getBgResIds(activity).get(position));
        adapter.notifyDataSetChanged();
    }
}
