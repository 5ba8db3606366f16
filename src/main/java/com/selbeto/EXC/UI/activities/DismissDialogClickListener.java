/*
 * Click handler that cancels the AlertDialog given to its constructor, not the login activity's
 * own dialog field.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
