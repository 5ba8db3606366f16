/*
 * Success path for the custom login request. A new license checker receives the JSON reply as
 * text, the application context, and the activity's stored username and password. Its boolean
 * result is passed back to the activity's onLicenseChecked.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;

import core.app.common.license.LicenseChecker;

import org.json.JSONObject;

class CustomLoginResponseListener implements Response.Listener<JSONObject> {
    final LoginActivityCustom activity;

    CustomLoginResponseListener(LoginActivityCustom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        LicenseChecker licenseChecker = new LicenseChecker();
        boolean valid = licenseChecker.checkLicense(response.toString(), activity.getApplicationContext()
                , activity.username, activity.password);
        activity.onLicenseChecked(valid);
    }
}
