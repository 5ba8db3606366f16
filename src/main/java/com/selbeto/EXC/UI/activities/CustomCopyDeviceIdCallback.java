/*
 * Callback for the custom login activity. It puts the captured device ID on the clipboard through
 * the activity's clipboard service, then saves it in shared preferences under "DeviceID" through
 * the activity's separate context field.
 */
package com.selbeto.EXC.UI.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import c.b.a.a.a.a_2;
import data.local.prefs.SharedPrefs;

class CustomCopyDeviceIdCallback implements a_2{
    final LoginActivityCustom activity;
    final String deviceId;

    CustomCopyDeviceIdCallback(LoginActivityCustom activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void a() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("mydata", deviceId);
        clipboard.setPrimaryClip(clip);
        SharedPrefs.getInstance(activity.context).putString("DeviceID", deviceId);
    }
}
