package app.permission.fragment;

import android.content.DialogInterface;

/**
 * Closes the dialog only; the fragment argument is not stored.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    public CancelClickListener(PermissionFragment fragment) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
