/*
 * Click handler that cancels the AlertDialog passed to its constructor, not any dialog held by the
 * custom login activity.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.view.View;

class CustomDismissDialogClickListener implements View.OnClickListener {
    final LoginActivityCustom activity;
    final AlertDialog dialog;

    CustomDismissDialogClickListener(LoginActivityCustom activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
