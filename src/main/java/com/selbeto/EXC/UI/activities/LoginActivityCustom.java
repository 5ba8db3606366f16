/*
 * Variant of LoginActivity that keeps the whole login and licence flow but has each listener
 * factory method return a Custom* counterpart. It also hides the fingerprint button, so this
 * screen allows only typed logins.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.selbeto.EXC.dhafari.R;

import c.b.a.a.a.a_2;

import org.json.JSONObject;

/**
 * The login screen without the fingerprint, joined to the Custom* listeners.
 */
public class LoginActivityCustom extends LoginActivity {

    @Override
    void bindListeners() {
        findViewById(R.id.btnLogin).setOnClickListener(new CustomConnectionClickListener(this));
        findViewById(R.id.btnFinger).setVisibility(View.GONE);
    }

    @Override
    Response.Listener<JSONObject> loginListener() {
        return new CustomLoginResponseListener(this);
    }

    @Override
    Response.ErrorListener loginErrorListener() {
        return new CustomLoginErrorListener(this);
    }

    @Override
    a_2 copyDeviceIdCallback(String deviceId) {
        return new CustomCopyDeviceIdCallback(this, deviceId);
    }

    @Override
    View.OnClickListener passwordCheckListener(EditText field, AlertDialog resetDialog) {
        return new CustomPasswordCheckClickListener(this, field, resetDialog);
    }

    @Override
    View.OnClickListener dismissListener(AlertDialog resetDialog) {
        return new CustomDismissDialogClickListener(this, resetDialog);
    }
}
