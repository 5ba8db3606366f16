/*
 * Error path for the login request. It dismisses the activity's progress dialog first, then shows
 * the Volley error through the dialog helper using the activity's context field.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import core.app.common.utils.DialogUtils;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.dismiss();
        DialogUtils.showVolleyError(activity.context, volleyError);
    }
}
