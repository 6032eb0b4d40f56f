package app.permission.fragment;

import android.content.DialogInterface;

/**
 * Closes the dialog only; the fragment argument is ignored.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(PermissionFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
