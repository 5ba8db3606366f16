/*
 * Click handler for a password prompt on the custom login screen. It compares the typed text with
 * the stored password, which it decrypts from shared preferences. On a match it closes the dialog,
 * clears the validation and license-request flags, finishes the activity and opens another screen.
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

class CustomPasswordCheckClickListener implements View.OnClickListener {
    final LoginActivityCustom activity;
    final EditText passwordField;
    final AlertDialog dialog;

    CustomPasswordCheckClickListener(LoginActivityCustom activity, EditText passwordField, AlertDialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String passwordText = passwordField.getText().toString();
        try {
            // The comparison is exact and case-sensitive. A mismatch shows an error and leaves the
            // dialog open so the user can try again.
            if (passwordText.equals(CryptoUtils.decrypt(SharedPrefs.getInstance(activity.context).getString("Password"), "PASSWORD_KEY_PLACEHOLDER"))) {
                dialog.cancel();
                SharedPrefs.getInstance(activity.context).putBoolean("IsValidated", false);
                SharedPrefs.getInstance(activity.context).putBoolean("IsLicenseRequested", false);
                activity.finish();
                activity.startActivity(new Intent(activity.context, TestKotlinActivity.class));
            } else {
                DialogUtils.showError(activity.context, "كلمة المرور غير صحيحة");
            }

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
