package app.permission.fragment;

import android.content.DialogInterface;

import app.ui.listener.ConfirmDialogHelper;

public class FragmentDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionFragment fragment;


    public FragmentDismissListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss caused by opening settings is consumed once: the flag is cleared and no
        // confirm dialog is shown.
        if (PermissionFragment.getSettingsOpened(fragment)) {
            PermissionFragment.setSettingsOpened(fragment, false);
            return;
        }
        if (PermissionFragment.getListener(fragment) != null) {
            ((ConfirmDialogHelper)PermissionFragment.getListener(fragment)).showConfirmDialog();
        }
    }
}
