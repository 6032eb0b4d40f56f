/*
 * Shows a non-cancellable-by-touch alert after a permission refusal, with all three listeners
 * wrapping the same PermissionFragment taken from the activity's permission holder. Cancel goes to
 * DismissClickListener, ok to OpenSettingsClickListener, and every dismissal also reaches
 * FragmentDismissListener. decode returns its argument unchanged, so the title, message and labels
 * are the stored strings as written.
 */
package app.ui.listener;

import android.app.AlertDialog;

import app.permission.fragment.DismissClickListener;
import app.permission.fragment.FragmentDismissListener;
import app.permission.fragment.OpenSettingsClickListener;
import app.permission.fragment.PermissionCallback;
import app.permission.fragment.PermissionFragment;
import app.social.util.ShareUtility;
import pellalio.lolita.camera.ui.MainActivity;

/**
 * Shown after a refusal: ok opens the app's settings, and any other dismiss shows it again.
 */
public class ConfirmDialogHelper implements PermissionCallback {

    public MainActivity activity;

    public ConfirmDialogHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void showConfirmDialog() {
        PermissionFragment fragment = MainActivity.getPermissionHolder(activity).fragment;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(ShareUtility.decode("p4rbo0m7pet2"))
                .setMessage(ShareUtility.decode("T4hbe0 7aep2p2 9n-e3efd0s0 -a4l4la 3p-e9r7meics-s4i5o6n6s1 8tfo8 aodpaefn4 bf0o7re 2n2o9r-m3afl0 0u-s4e4.a"))
                .setNegativeButton(ShareUtility.decode("c4abn0c7eel2"), new DismissClickListener(fragment))
                .setPositiveButton(ShareUtility.decode("o4kb"), new OpenSettingsClickListener(fragment, activity))
                .create();
        dialog.setOnDismissListener(new FragmentDismissListener(fragment));
        // A touch outside would otherwise dismiss the dialog and trigger the dismiss listener's
        // reshow path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
