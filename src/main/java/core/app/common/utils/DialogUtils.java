/*
 * Shows one-button alert dialogs; the error and warning helpers differ only in the title passed to
 * the shared builder.
 */
package core.app.common.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.android.volley.VolleyError;

public class DialogUtils {

    public static void showError(Context context, String message) {
        show(context, "خطأ", message);
    }

    public static void showWarning(Context context, String message) {
        show(context, "تنبيه", message);
    }

    public static void showVolleyError(Context context, VolleyError error) {
        // No networkResponse means no HTTP answer arrived, so the connection text is used;
        // otherwise the status code, e.g. 500, ends the server-error text.
        showError(context, error.networkResponse == null ? "تعذر الاتصال بالخادم"
                : "خطأ من الخادم: " + error.networkResponse.statusCode);
    }

    private static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("موافق", null).show();
    }
}
