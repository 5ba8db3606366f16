/*
 * Click handler for a password prompt on the login screen. It compares the typed text with the
 * stored password, which it decrypts from shared preferences. On a match it cancels the dialog,
 * resets the validation and license-request flags, finishes the activity and opens another screen.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import core.app.common.utils.CryptoUtils;
import core.app.common.utils.DialogUtils;
import data.local.prefs.SharedPrefs;

import java.io.IOException;
import java.security.GeneralSecurityException;

class PasswordCheckClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final EditText passwordField;
    final AlertDialog dialog;

    PasswordCheckClickListener(LoginActivity activity, EditText passwordField, AlertDialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String passwordText = passwordField.getText().toString();
        try {
            // The comparison is exact and case-sensitive. A wrong password shows an error and
            // keeps the dialog open for another attempt.
            if (passwordText.equals(CryptoUtils.decrypt(SharedPrefs.getInstance(activity).getString("Password"), "PASSWORD_KEY_PLACEHOLDER"))) {
                dialog.cancel();
                SharedPrefs.getInstance(activity).putBoolean("IsValidated", false);
                SharedPrefs.getInstance(activity).putBoolean("IsLicenseRequested", false);
                activity.finish();
                activity.startActivity(new Intent(activity, TestKotlinActivity.class));
            } else {
                DialogUtils.showError(activity, "كلمة المرور غير صحيحة");
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
