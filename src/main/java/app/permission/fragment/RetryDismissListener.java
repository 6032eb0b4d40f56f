package app.permission.fragment;

import android.content.DialogInterface;

public class RetryDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionFragment fragment;


    public RetryDismissListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss that follows the permission request clears the flag once and skips reshowing
        // the rationale.
        if (PermissionFragment.getPermissionsRequestedAgain(fragment)) {
            PermissionFragment.setPermissionsRequestedAgain(fragment, false);
            return;
        }
        fragment.showRationaleDialog();
    }
}
