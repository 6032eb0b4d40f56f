package app.permission.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.social.util.ShareUtility;

public class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    public final PermissionFragment fragment;
    public final Activity activity;

    public OpenSettingsClickListener(PermissionFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse(ShareUtility.decode("p4abc0k7aeg2e2:9") + ShareUtility.getApplicationContext().getPackageName());
            Intent intent = new Intent(ShareUtility.decode("a4nbd0r7oei2d2.9s-e3tft0i0n-g4s4.aA3P-P9L7IeCcA-T4I5O6N6_1D8EfT8AaIdLaSf_4SbE0T7TeI2N2G9S-"), uri);
            // 2084 is matched in onActivityResult; the settings flag makes the next dismiss skip
            // the confirm dialog once.
            fragment.startActivityForResult(intent, 2084);
            PermissionFragment.setSettingsOpened(fragment, true);
            dialog.dismiss();
        } catch (Exception ignore) {
            Toast.makeText(activity, ShareUtility.decode("e4rbr0o7re"), Toast.LENGTH_LONG).show();
        }
    }
}
