/*
 * Application subclass that, once onCreate has run, acts as a process-wide singleton holding the
 * one Volley request queue. Requests are tagged and queued through addToRequestQueue. postSoap
 * wraps an envelope in a POST to the server address plus soap; the address comes from the default
 * preferences and falls back to a string resource.
 */
package com.selbeto.EXC.App;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selbeto.EXC.dhafari.R;

import java.nio.charset.StandardCharsets;

/**
 * The application: holds the one Volley queue, the default preferences and the server address.
 */
public class AppController extends Application {
    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so callers may use it only after the
        // application is created.
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
    }

    public static AppController getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public String getServerUrl() {
        // A server_url saved in the settings wins over the built-in address. Paths are appended
        // directly, so the address must end with a slash.
        return getPreferences().getString("server_url", getString(R.string.server_url));
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag groups one screen's requests in the shared queue, for example for
        // RequestQueue.cancelAll(tag).
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void postSoap(final String envelope, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
        addToRequestQueue(new StringRequest(Request.Method.POST, getServerUrl() + "soap", listener, errorListener) {
            @Override
            public byte[] getBody() {
                // Sent as UTF-8 bytes, matching the charset declared in the content type below.
                return envelope.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "text/xml; charset=utf-8";
            }
        }, tag);
    }
}
