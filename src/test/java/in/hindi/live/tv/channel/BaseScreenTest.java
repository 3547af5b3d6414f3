/*
 * Starts each test from a clean slate. It clears the Utils statics, which outlive a test in one
 * process, copies the stock config data to a temp file, serves it from a free port and points
 * Utils.link there. The server stops after each test. Tests edit the data with config before
 * launching, then drive the app from SplashActivity with launch or home and advance time with the
 * idle helpers.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;
import in.hindi.live.tv.channel.activity.MainActivity;
import in.hindi.live.tv.channel.activity.SplashActivity;
import in.hindi.live.tv.channel.comman.Utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs the app against the config server of stubs/, started on a free port with a copy
 * of its data file that the test may edit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseScreenTest {

    public HttpServer server;
    public Path data;

    @Before
    public void startServer() throws IOException {
        Utils.response = null;
        Utils.cnt_click = 0;
        Utils.is_fb = true;
        Utils.is_native_fb = true;
        Utils.player_api = Utils.ad_type_full = Utils.ad_type_banner = Utils.ad_type_native = "";
        Utils.placement_banner = Utils.placement_interstitial = Utils.placement_native = "";
        data = Files.createTempFile("config", ".json");
        config();
        // Port 0 lets the system pick a free port, which is read back below for Utils.link.
        server = ConfigServer.start(0, data);
        Utils.link = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // The server's answer: the stock data file, with each text given replaced by the one after it.
    public void config(String... replacements) throws IOException {
        String text = Files.readString(Path.of("stubs/configserver/config.json"));
        // Arguments go in pairs, text then replacement, each applied to all matches. For example,
        // "a","b","c","d" replaces every a with b and then every c with d. A text absent from the
        // data changes nothing.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(data, text);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idleUntil(BooleanSupplier done) {
        // Up to 300 rounds of 100 ms looper time, about 30 s in all; the short real sleep gives
        // the server and request threads time to answer.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest started intent, or null if none was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    // Starts SplashActivity, as the launcher does, and answers the screen it opened.
    public static Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Peeks rather than takes, so launch can still return this intent below.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    public static MainActivity home() {
        Intent intent = launch();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static String snackbarText(Activity activity) {
        // Idles first so a snackbar posted by the screen is attached; null means none was shown.
        idle();
        TextView textView = activity.findViewById(R.id.snackbar_text);
        return textView == null ? null : textView.getText().toString();
    }
}
