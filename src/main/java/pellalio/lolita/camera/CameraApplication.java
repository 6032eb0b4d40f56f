package pellalio.lolita.camera;

import android.app.Application;

import app.social.util.ShareUtility;

/**
 * Hands the application context to ShareUtility before any activity starts.
 */
public class CameraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareUtility.context = this;
    }
}
