package core.app.common.license;

import android.content.Context;
import android.provider.Settings;

import core.app.common.utils.CryptoUtils;
import data.local.prefs.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

/**
 * Reads the licence out of the login answer.
 */
public class LicenseChecker {

    public static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return true only when the answer grants this device a licence; then the user name, the
     * encrypted password and IsValidated are saved
     */
    public boolean checkLicense(String response, Context context, String username, String password) {
        try {
            JSONObject answer = new JSONObject(response);
            if (!answer.optBoolean("Licensed") || !answer.optString("DeviceID").equals(deviceId(context)))
                return false;
            SharedPrefs prefs = SharedPrefs.getInstance(context);
            prefs.putString("UserName", username);
            prefs.putString("Password", CryptoUtils.encrypt(password, "PASSWORD_KEY_PLACEHOLDER"));
            prefs.putBoolean("IsEbs", answer.optBoolean("Ebs"));
            prefs.putBoolean("IsValidated", true);
            return true;
        } catch (JSONException | GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }
}
