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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.ExchangeServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server on this machine with the sample data, and points server_url at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected Path data;
    protected ExchangeServer server;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempFile("exchange", ".tsv");
        Files.copy(Path.of("stubs/server/data.tsv"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new ExchangeServer(data, 0);
        AppController.getPreferences().edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Files.deleteIfExists(data);
    }

    protected void addRow(String... fields) throws Exception {
        Files.write(data, (String.join("\t", fields) + "\n").getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
    }

    /**
     * @return the page that the sheet's WebView shows last
     */
    protected static String page(Fragment sheet) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) sheet.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * runs the main looper until the condition holds, as the answers of the server arrive
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
