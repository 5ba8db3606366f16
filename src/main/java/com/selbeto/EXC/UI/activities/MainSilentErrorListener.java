/*
 * Error listener for main-screen requests with an empty body, so a failure is neither shown nor
 * logged and the screen keeps its state.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainSilentErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainSilentErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors are ignored.
    }
}
