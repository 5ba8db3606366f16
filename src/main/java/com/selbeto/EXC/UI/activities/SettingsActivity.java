/*
 * Preference screen from the preferences XML resource. Its values go to the default shared
 * preferences, where AppController.getServerUrl reads server_url.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selbeto.EXC.dhafari.R;

/**
 * The server address and the fingerprint switch.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
