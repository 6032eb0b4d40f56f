/*
 * On click, passes its EditActivity to EditActivity.saveImage, whose saving and success screen
 * CollageFlowTest checks.
 */
package app.ui.listener;

import android.view.View;

import pellalio.lolita.camera.ui.EditActivity;

public class SaveClickListener implements View.OnClickListener {

    public final EditActivity activity;

    public SaveClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditActivity.saveImage(activity);
    }
}
