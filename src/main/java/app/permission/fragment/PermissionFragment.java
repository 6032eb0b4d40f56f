package app.permission.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.ui.listener.ConfirmDialogHelper;
import app.social.util.ShareUtility;
import android.support.v4.content.PermissionChecker;
import pellalio.lolita.camera.ui.MainActivity;

/**
 * Headless fragment driving the permission flow, retained across configuration changes so its
 * flags and state survive.
 */
public class PermissionFragment extends Fragment {

    public PermissionCallback listener;
    public String[] permissions;
    /**
     * Set once the request from onAttach is sent, so a later attach does not ask again.
     */
    public boolean permissionsRequested = false;

    /**
     * One-shot flags that let the dismiss listeners skip their follow-up dialog once.
     */
    public boolean settingsOpened = false;
    public boolean permissionsRequestedAgain = false;

    /**
     * True when there is no activity or a permission fails both checks; an empty array yields
     * false.
     */
    public final boolean hasMissingPermission(String[] permissions) {
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ShareUtility.isPermissionGranted(permission)) {
                continue;
            }
            if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2084 is the code OpenSettingsClickListener uses to start the settings screen.
        if (requestCode == 2084) {
            if (ShareUtility.allPermissionsGranted(permissions)) {
                if (listener != null) {
                    MainActivity.onPermissionsGranted(((ConfirmDialogHelper)listener).activity);
                }
            } else {
                // A still missing permission brings back the confirm dialog; otherwise the
                // fragment held for the listener's activity shows the rationale.
                if (listener != null) {
                    if (hasMissingPermission(permissions)) {
                        ((ConfirmDialogHelper) listener).showConfirmDialog();
                    } else {
                        PermissionFragment fragment = MainActivity.getPermissionHolder(((ConfirmDialogHelper)listener).activity).fragment;
                        if (fragment != null) {
                            fragment.showRationaleDialog();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2083, as sent from onAttach and the rationale dialog. The granted check uses the
        // result's permissions, the missing check this.permissions.
        if (requestCode == 2083) {
            if (ShareUtility.allPermissionsGranted(permissions)) {
                if (listener != null) {
                    MainActivity.onPermissionsGranted(((ConfirmDialogHelper)listener).activity);
                }
            } else {
                if (listener != null) {
                    if (hasMissingPermission(this.permissions)) {
                        ((ConfirmDialogHelper) listener).showConfirmDialog();
                    } else {
                        PermissionFragment fragment = MainActivity.getPermissionHolder(((ConfirmDialogHelper)listener).activity).fragment;
                        if (fragment != null) {
                            fragment.showRationaleDialog();
                        }
                    }
                }
            }
        }
    }

    public static boolean getPermissionsRequestedAgain(PermissionFragment fragment) {
        return fragment.permissionsRequestedAgain;
    }

    public static boolean getSettingsOpened(PermissionFragment fragment) {
        return fragment.settingsOpened;
    }

    public static boolean setSettingsOpened(PermissionFragment fragment, boolean settingsOpened) {
        return fragment.settingsOpened = settingsOpened;
    }

    public static PermissionCallback getListener(PermissionFragment fragment) {
        return fragment.listener;
    }

    public static boolean setPermissionsRequestedAgain(PermissionFragment fragment, boolean permissionsRequestedAgain) {
        return fragment.permissionsRequestedAgain = permissionsRequestedAgain;
    }

    public static String[] getPermissions(PermissionFragment fragment) {
        return fragment.permissions;
    }

    /**
     * Returns early without an activity. Outside touches do not cancel the dialog, and dismissing
     * it may reopen it through RetryDismissListener.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showRationaleDialog() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(ShareUtility.decode("p4rbo0m7pet2"))
                .setMessage(ShareUtility.decode("T4hbe0 7aep2p2 9n-e3efd0s0 -a4l4la 3p-e9r7meics-s4i5o6n6s1 8tfo8 aodpaefn4 bf0o7re 2n2o9r-m3afl0 0u-s4e4.a"))
                .setNegativeButton(ShareUtility.decode("c4abn0c7eel2"), new CancelClickListener(this))
                .setNegativeButton(ShareUtility.decode(""), null)
                .setPositiveButton(ShareUtility.decode("o4kb"), new PermissionRequestClickListener(this))
                .create();
        dialog.setOnDismissListener(new RetryDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requests only when permissions were set before attaching, only once, and only on API 23
        // or later.
        if (permissions != null && !permissionsRequested) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(permissions, 2083);
                permissionsRequested = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
