/*
 * Closes the editor: on click it finishes the EditActivity it was built with, as
 * backFinishesEditor checks.
 */
package app.ui.listener;

import android.view.View;

import pellalio.lolita.camera.ui.EditActivity;

public class FinishEditListener implements View.OnClickListener {

    public final EditActivity activity;

    public FinishEditListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
