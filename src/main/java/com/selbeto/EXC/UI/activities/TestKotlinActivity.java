package com.selbeto.EXC.UI.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened when the activation is reset: back to the login, whose next answer brings a new licence.
 */
public class TestKotlinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
