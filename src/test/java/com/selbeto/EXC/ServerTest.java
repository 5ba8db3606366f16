/*
 * Base class for the app's Robolectric tests. Before each test it starts an ExchangeServer on a
 * temporary data file and stores the server's loopback address under server_url in the preferences
 * AppController returns; after each test it stops the server and deletes the file. Subclasses
 * append data rows, read the HTML a fragment last loaded into its WebView, and poll the main
 * looper until an asynchronous answer has arrived.
 */
package com.selbeto.EXC;

import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.dhafari.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import server.ExchangeServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server on a copy of its sample data, with server_url pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected Path data;
    protected ExchangeServer server;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempFile("exchange", ".tsv");
        Files.write(data, Files.readAllBytes(Path.of("stubs/server/data.tsv")));
        // Port 0 lets the system choose a free port, which port() then gives for the URL.
        server = new ExchangeServer(data, 0);
        // commit stores the address synchronously, before any screen in the test starts.
        AppController.getPreferences().edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Files.delete(data);
    }

    protected void addRow(String row) throws Exception {
        // The server reads the data file on every request, so an appended row shows up in its next
        // answer.
        Files.write(data, (row + "\n").getBytes(), StandardOpenOption.APPEND);
    }

    protected static String page(Fragment sheet) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) sheet.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        // Gives an empty string before anything is loaded, so contains checks fail and waitFor
        // keeps polling.
        return load == null ? "" : load.data;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until the condition holds, as the server's answers arrive
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, while the server answers
        // on its own thread and idle delivers the queued responses; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
