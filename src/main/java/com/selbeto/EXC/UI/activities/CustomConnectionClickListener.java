/*
 * Click handler for the custom login screen. It checks network connectivity through the activity's
 * context and calls the activity's login only when connected; otherwise it shows an error dialog
 * and sends no request.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import core.app.common.utils.DialogUtils;
import core.app.common.utils.NetworkUtils;

class CustomConnectionClickListener implements View.OnClickListener {

    final LoginActivityCustom activity;

    CustomConnectionClickListener(LoginActivityCustom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(activity.context)) {
            activity.login();
        } else {
            DialogUtils.showError(activity.context, "تحقق من اتصالك بشكل جيد بالانترنت");
        }
    }
}
