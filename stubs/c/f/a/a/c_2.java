package c.f.a.a;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for a dialog library's confirm dialog (not the library): its confirm button calls b_2.a.
 */
public class c_2 {
    public interface b_2 {
        void a(c_2 dialog);
    }

    private final AlertDialog.Builder builder;

    public c_2(Context context, String message, b_2 confirm) {
        builder = new AlertDialog.Builder(context).setMessage(message).setNegativeButton("إلغاء", null)
                .setPositiveButton("تأكيد", (d, which) -> confirm.a(this));
    }

    public void show() {
        builder.show();
    }
}
