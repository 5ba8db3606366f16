/*
 * Click handler for the login screen that calls the activity's login only when the network check
 * reports a connection. Without one, it shows an error dialog and sends no request.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import core.app.common.utils.DialogUtils;
import core.app.common.utils.NetworkUtils;

class InternetCheckClickListener implements View.OnClickListener {
    final LoginActivity activity;

    InternetCheckClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(activity)) {
            activity.login();
        } else {
            DialogUtils.showError(activity, "تحقق من اتصالك بشكل جيد بالانترنت");
        }
    }
}
