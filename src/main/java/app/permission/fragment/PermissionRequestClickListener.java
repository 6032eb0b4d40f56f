package app.permission.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import app.social.util.ShareUtility;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    public final PermissionFragment fragment;

    public PermissionRequestClickListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // 2083 is the code onRequestPermissionsResult matches; the flag then
            // stops the dismiss listener from reshowing the rationale.
            fragment.requestPermissions(PermissionFragment.getPermissions(fragment), 2083);
            PermissionFragment.setPermissionsRequestedAgain(fragment, true);
            dialog.dismiss();
        } catch (Exception ignore) {
            Toast.makeText(fragment.getActivity(), ShareUtility.decode("e4rbr0o7re"), Toast.LENGTH_LONG).show();
        }
    }
}
