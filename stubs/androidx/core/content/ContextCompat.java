package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx's ContextCompat.checkSelfPermission (not the library): asks the framework,
 * which grants at install time below API 23.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
