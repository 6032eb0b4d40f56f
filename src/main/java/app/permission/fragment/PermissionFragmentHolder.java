package app.permission.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import app.social.util.ShareUtility;

public class PermissionFragmentHolder {

    public PermissionFragment fragment;

    public PermissionFragmentHolder(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Without a manager, fragment stays null.
        if (fragmentManager == null) {
            return;
        }
        // Reuses a retained fragment found by tag so none is added twice; a new one is committed
        // asynchronously.
        PermissionFragment fragment = (PermissionFragment)fragmentManager.findFragmentByTag(ShareUtility.decode("f4rba0g7mee2n2t9_-t3afg0"));
        if (fragment == null) {
            fragment = new PermissionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, ShareUtility.decode("f4rba0g7mee2n2t9_-t3afg0"));
            transaction.commit();
        }
        this.fragment = fragment;
    }
}
