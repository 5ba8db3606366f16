/*
 * Click handler that cancels whatever dialog the login activity's shared dialog field holds at the
 * time of the click.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final LoginActivity activity;

    CancelDialogClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.cancel();
    }
}
