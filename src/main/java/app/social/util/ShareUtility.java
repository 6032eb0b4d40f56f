package app.social.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * App-wide helpers: stored strings, the application context's permission checks, and dp to px.
 */
public class ShareUtility {

    /**
     * Set by CameraApplication when the app starts.
     */
    public static Context context;

    /**
     * Strings are used as they are stored, so each one comes back unchanged.
     */
    public static String decode(String value) {
        return value;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every permission is held; an empty array yields true.
     */
    public static boolean allPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
    }
}
