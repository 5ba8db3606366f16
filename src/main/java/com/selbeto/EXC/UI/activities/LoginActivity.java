/*
 * Login screen. A password login reads the two fields; a fingerprint match reads the saved user
 * name and decrypts the saved password. Both end in sendLogin, which posts the user name, password
 * and device id as JSON to the server's login path. The answer goes to the listener from
 * loginListener. onLicenseChecked takes the licence outcome and either stores the session user and
 * opens MainActivity or shows the device id. The listener factory methods are package-private, so
 * LoginActivityCustom can swap in its own listeners and keep this flow.
 */
package com.selbeto.EXC.UI.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.SessionManager;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.dhafari.R;

import c.b.a.a.a.a_2;
import core.app.common.license.LicenseChecker;
import core.app.common.utils.CryptoUtils;
import data.local.prefs.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The launcher: log in (the answer holds the licence), fingerprint login, reset activation, settings.
 */
public class LoginActivity extends Activity {
    /**
     * Same object as this; the fingerprint callback uses it to reach SharedPrefs.
     */
    Context context;
    /**
     * The fingerprint prompt, kept so the success callback can dismiss it.
     */
    AlertDialog dialog;
    ProgressDialog progressDialog;
    /**
     * username and password hold the current login attempt; onLicenseChecked uses username for the
     * session user.
     */
    String username;
    String password;
    EditText usernameField;
    EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        usernameField = findViewById(R.id.etUsername);
        passwordField = findViewById(R.id.etPassword);
        progressDialog = new ProgressDialog(this);
        findViewById(R.id.btnReset).setOnClickListener(v -> showResetDialog());
        findViewById(R.id.btnSettings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        // Runs last and is overridden by LoginActivityCustom, so what the login and fingerprint
        // buttons do depends on the class.
        bindListeners();
    }

    void bindListeners() {
        // The login button goes through InternetCheckClickListener and does not call login
        // directly.
        findViewById(R.id.btnLogin).setOnClickListener(new InternetCheckClickListener(this));
        findViewById(R.id.btnFinger).setOnClickListener(new FingerprintClickListener(this));
    }

    /**
     * Factory methods like this one let LoginActivityCustom return its own listener types while
     * sendLogin stays shared.
     */
    Response.Listener<JSONObject> loginListener() {
        return new LoginResponseListener(this);
    }

    Response.ErrorListener loginErrorListener() {
        return new LoginErrorListener(this);
    }

    a_2 copyDeviceIdCallback(String deviceId) {
        return new CopyDeviceIdCallback(this, deviceId);
    }

    View.OnClickListener passwordCheckListener(EditText field, AlertDialog resetDialog) {
        return new PasswordCheckClickListener(this, field, resetDialog);
    }

    View.OnClickListener dismissListener(AlertDialog resetDialog) {
        return new DismissDialogClickListener(this, resetDialog);
    }

    public void login() {
        username = usernameField.getText().toString();
        password = passwordField.getText().toString();
        sendLogin();
    }

    void sendLogin() {
        // Shown here and dismissed in onLicenseChecked.
        progressDialog.show();
        JSONObject body = new JSONObject();
        try {
            // With literal keys and string values, put does not throw. LicenseChecker later checks
            // that the answer's DeviceID matches this same id.
            body.put("UserName", username).put("Password", password).put("DeviceID", LicenseChecker.deviceId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted with the JSON body to the server address plus login, tagged login in the shared
        // queue.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                AppController.getInstance().getServerUrl() + "login", body, loginListener(), loginErrorListener()), "login");
    }

    /**
     * The Ebs flag comes from the IsEbs preference, which LicenseChecker.checkLicense saves when
     * it grants the licence.
     */
    public void onLicenseChecked(boolean valid) {
        progressDialog.dismiss();
        if (valid) {
            SessionManager.setCurrentUser(new User(username, SharedPrefs.getInstance(this).getBoolean("IsEbs")));
            startActivity(new Intent(this, MainActivity.class));
            // Finishing means back from MainActivity does not return to this screen.
            finish();
        } else {
            // On refusal the device id is shown in a dialog, and its positive button runs the
            // callback from copyDeviceIdCallback.
            final String deviceId = LicenseChecker.deviceId(this);
            new AlertDialog.Builder(this).setTitle("رقم الجهاز").setMessage(deviceId)
                    .setPositiveButton("نسخ", (d, which) -> copyDeviceIdCallback(deviceId).a()).show();
        }
    }

    /**
     * Asks for a password before a reset. The button listeners are set after show, replacing the
     * builder's auto-dismiss, so the check listener decides whether the dialog closes.
     */
    void showResetDialog() {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog resetDialog = new AlertDialog.Builder(this).setTitle("كلمة المرور").setView(field)
                .setPositiveButton("تأكيد", null).setNegativeButton("إلغاء", null).show();
        // getButton returns null before show, so these lines must stay after it.
        resetDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(passwordCheckListener(field, resetDialog));
        resetDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(dismissListener(resetDialog));
    }

    // a matched finger logs in with the saved user name and password
    public void startFingerprintAuth() {
        // Back or an outside tap fires the dialog's cancel listener, which cancels this signal and
        // stops the sensor listening.
        final CancellationSignal cancellation = new CancellationSignal();
        dialog = new AlertDialog.Builder(this).setMessage("البصمة")
                .setNegativeButton("إلغاء", null).setOnCancelListener(d -> cancellation.cancel()).show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new CancelDialogClickListener(this));
        // Only success is handled here; failed matches and errors leave the prompt open.
        getSystemService(FingerprintManager.class).authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                SharedPrefs prefs = SharedPrefs.getInstance(context);
                try {
                    // LicenseChecker.checkLicense encrypted the saved password with the same key
                    // text, so the two must stay in step.
                    password = CryptoUtils.decrypt(prefs.getString("Password"), "PASSWORD_KEY_PLACEHOLDER");
                    username = prefs.getString("UserName");
                    // From here on, the flow is the same as a typed login.
                    sendLogin();
                } catch (GeneralSecurityException | IOException e) {
                    // If decryption fails nothing is sent; the prompt is already dismissed and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
