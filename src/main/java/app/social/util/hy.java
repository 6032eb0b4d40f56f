package app.social.util;

/**
 * Short forms of ShareUtility's calls, and dp to px.
 */
public class hy {

    public static String ql(String value) {
        return ShareUtility.decode(value);
    }

    public static boolean hc(String[] permissions) {
        return ShareUtility.allPermissionsGranted(permissions);
    }

    public static int hc(float dp) {
        return (int) (dp * ShareUtility.getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
    }
}
