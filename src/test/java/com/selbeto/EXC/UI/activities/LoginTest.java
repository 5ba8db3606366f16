/*
 * Tests the login activity and its custom subclass against the local server. After a login, the
 * tests expect a progress dialog and then a refused-licence dialog whose message is the device ID,
 * which can be copied. Two check methods run the same scenarios on both screen classes. Other
 * tests cover the activation reset, which needs the saved password, the no-network error, the
 * server address taken from settings, and fingerprint login, which needs a settings switch and
 * saved credentials. setUp fixes ANDROID_ID so messages, the clipboard and saved values can be
 * compared with it.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.preference.EditTextPreference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.widget.EditText;

import com.selbeto.EXC.ServerTest;
import com.selbeto.EXC.dhafari.R;

import core.app.common.license.LicenseChecker;
import data.local.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
    }

    /**
     * Null when no dialog has been shown yet, so waitFor can keep polling until the answer's
     * dialog arrives.
     */
    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Generic so callers get the concrete screen type back; fills the credentials that the later
     * checks expect and presses login.
     */
    static <T extends LoginActivity> T login(Class<T> type) {
        T screen = Robolectric.setupActivity(type);
        ((EditText) screen.findViewById(R.id.etUsername)).setText("ali");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret");
        screen.findViewById(R.id.btnLogin).performClick();
        return screen;
    }

    void checkRefusedLicenceAndCopy(Class<? extends LoginActivity> type) throws Exception {
        LoginActivity screen = login(type);
        // The progress dialog must be up right after the click, while the request is in flight,
        // and gone once the answer's dialog shows.
        assertTrue(screen.progressDialog.isShowing());
        waitFor(() -> "device-42".equals(message()));
        assertFalse(screen.progressDialog.isShowing());
        // The positive button is expected to copy the device ID to the clipboard; idle runs the
        // work queued by the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("device-42", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // The ID is also expected to be saved under DeviceID, read here through a new SharedPrefs
        // wrapper over the same preferences.
        assertEquals("device-42", SharedPrefs.getInstance(app).getString("DeviceID"));
    }

    void checkResetActivation(Class<? extends LoginActivity> type) {
        // A licensed answer whose DeviceID matches the fixed ANDROID_ID, so the checker saves the
        // activation along with this password, which the reset later demands.
        new LicenseChecker().checkLicense("{\"Licensed\":true,\"DeviceID\":\"device-42\"}", app, "ali", "secret");
        LoginActivity screen = Robolectric.setupActivity(type);
        screen.findViewById(R.id.btnReset).performClick();
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        // The reset dialog's custom view is the password field itself.
        EditText field = (EditText) shadowOf(reset).getView();
        field.setText("wrong");
        reset.getButton(BUTTON_POSITIVE).performClick();
        // A wrong password must be refused, and the dialog stays usable for a second try.
        assertEquals("كلمة المرور غير صحيحة", message());
        field.setText("secret");
        reset.getButton(BUTTON_POSITIVE).performClick();
        // The saved password must clear IsValidated, start TestKotlinActivity and finish the
        // screen.
        assertFalse(SharedPrefs.getInstance(app).getBoolean("IsValidated"));
        assertEquals(TestKotlinActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Opened again to check that the negative button only closes the dialog.
        screen.findViewById(R.id.btnReset).performClick();
        reset = ShadowAlertDialog.getLatestAlertDialog();
        reset.getButton(BUTTON_NEGATIVE).performClick();
        assertFalse(reset.isShowing());
    }

    @Test
    public void refusedLicenceShowsTheDeviceIdToCopy() throws Exception {
        checkRefusedLicenceAndCopy(LoginActivity.class);
        // A licensed answer for another device ID must be rejected and must leave IsValidated
        // false.
        assertFalse(new LicenseChecker().checkLicense("{\"Licensed\":true,\"DeviceID\":\"other\"}", app, "ali", "secret"));
        assertFalse(SharedPrefs.getInstance(app).getBoolean("IsValidated"));
    }

    @Test
    public void customScreenLogsInThroughItsOwnListeners() throws Exception {
        // The same checks as for LoginActivity, run on the custom subclass.
        checkRefusedLicenceAndCopy(LoginActivityCustom.class);
        checkResetActivation(LoginActivityCustom.class);
    }

    @Test
    public void resetActivationNeedsTheSavedPassword() {
        checkResetActivation(LoginActivity.class);
    }

    @Test
    public void noNetworkShowsAnError() {
        // With no active network info, NetworkUtils-style checks report offline; the message is
        // read straight after the click, without waiting, so the error must be shown
        // synchronously.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login(LoginActivity.class);
        assertEquals("تحقق من اتصالك بشكل جيد بالانترنت", message());
    }

    @Test
    public void serverAddressFromSettingsIsUsed() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((EditTextPreference) settings.findPreference("server_url")).setText("http://127.0.0.1:1/");
        login(LoginActivity.class);
        // The expected text is the one DialogUtils.showVolleyError shows when no HTTP response
        // arrived, proving the login used the new address.
        waitFor(() -> "تعذر الاتصال بالخادم".equals(message()));
    }

    @Test
    public void fingerprintNeedsTheSwitchThenLogsInWithSavedCredentials() throws Exception {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        screen.findViewById(R.id.btnFinger).performClick();
        // Before the switch is on, the fingerprint button must give this warning and no
        // fingerprint dialog.
        assertEquals("يرجى تفعيل البصمة من الاعدادات", message());
        ((SwitchPreference) Robolectric.setupActivity(SettingsActivity.class).findPreference("enable_finger")).setChecked(true);
        screen.findViewById(R.id.btnFinger).performClick();
        assertTrue(screen.dialog.isShowing());
        // The negative button must close the fingerprint dialog.
        screen.dialog.getButton(BUTTON_NEGATIVE).performClick();
        assertFalse(screen.dialog.isShowing());

        // Saves the activation and credentials that the fingerprint login reads back.
        new LicenseChecker().checkLicense("{\"Licensed\":true,\"DeviceID\":\"device-42\"}", app, "ali", "secret");
        screen.findViewById(R.id.btnFinger).performClick();
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        assertFalse(screen.dialog.isShowing());
        // Success must close the dialog, load the saved username and password into the screen, and
        // log in, which ends at the same refused-licence dialog.
        assertEquals("ali", screen.username);
        assertEquals("secret", screen.password);
        waitFor(() -> "device-42".equals(message()));
    }
}
