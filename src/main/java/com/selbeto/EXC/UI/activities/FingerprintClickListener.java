/*
 * Click handler that reads the "enable_finger" flag from the app-wide preferences, which counts as
 * false when unset. It starts fingerprint authentication only when the flag is true; otherwise it
 * shows a warning dialog instead.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import com.selbeto.EXC.App.AppController;
import core.app.common.utils.DialogUtils;

class FingerprintClickListener implements View.OnClickListener {
    final LoginActivity activity;

    FingerprintClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean fingerEnabled = AppController.getPreferences().getBoolean("enable_finger", false);
        if (fingerEnabled) {
            activity.startFingerprintAuth();
        } else {
            DialogUtils.showWarning(activity, "يرجى تفعيل البصمة من الاعدادات");
        }
    }
}
