package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx's ActivityCompat (not the library): hands the request to the framework.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
