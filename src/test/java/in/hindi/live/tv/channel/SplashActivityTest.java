/*
 * Robolectric tests for SplashActivity, which asks the config server and then opens the home
 * screen, an update dialog or an error snackbar. The answer lands in static Utils fields such as
 * response and player_api, and the tests read them directly. A non-null Utils.response marks that
 * the server has answered.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import in.hindi.live.tv.channel.activity.MainActivity;
import in.hindi.live.tv.channel.activity.SplashActivity;
import in.hindi.live.tv.channel.comman.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends BaseScreenTest {

    /**
     * The request runs off the main thread, so the looper is idled until Utils.response is set and
     * then once more for whatever the answer triggers.
     */
    public SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> Utils.response != null);
        idle();
        return splash;
    }

    @Test
    public void launchPostsToTheServerAndOpensHome() {
        home();
        assertEquals("stub-player-key", Utils.player_api);
        assertEquals(2, Utils.first_view);
    }

    @Test
    public void offlineShowsTheNoInternetSnackbarAndAsksNothing() {
        // With no active network the splash shows its snackbar without asking the server, so no
        // answer is stored and no screen starts.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("No internet connection!", snackbarText(splash));
        assertNull(Utils.response);
        assertNull(nextStarted());
    }

    @Test
    public void serverDownOrRefusingShowsItsMessageAndStays() throws Exception {
        // Nothing listens on port 1, so the request fails and the snackbar gives the server-down
        // message.
        Utils.link = "http://localhost:1/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> snackbarText(splash) != null);
        assertEquals("Server not responding, please try again later", snackbarText(splash));

        // Back on the test server's real port, a code of 0 shows the server's msg as it is and
        // keeps the splash open.
        Utils.link = "http://localhost:" + server.getAddress().getPort() + "/";
        config("\"code\":\"1\"", "\"code\":\"0\"", "\"msg\":\"Success\"", "\"msg\":\"Under maintenance\"");
        assertEquals("Under maintenance", snackbarText(splash()));
        assertNull(nextStarted());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndOkOpensTheAppLink() throws Exception {
        // A server app_version above the installed one shows the update dialog instead of moving
        // on, and its OK button opens the app link in a viewer.
        config("\"app_version\":\"1\"", "\"app_version\":\"2\"");
        splash();
        assertNull(nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_ok).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/hindi-live-tv", intent.getDataString());
    }

    @Test
    public void directUpdateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // The test server serves these bytes at /new.apk. The config turns direct update on and
        // points the app link at that URL, so "Go now" downloads the file rather than opening a
        // page.
        byte[] apk = "not really an apk".getBytes();
        server.createContext("/new.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        String apkUrl = Utils.link + "new.apk";
        config("\"app_version\":\"1\"", "\"app_version\":\"2\"", "\"direct_update\":\"no\"", "\"direct_update\":\"yes\"",
                "https://example.com/hindi-live-tv", apkUrl);
        // The storage permissions are granted before launch so that the download goes ahead
        // without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_go_now).performClick();
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);

        Intent installer = nextStarted();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets the saved file through the content provider rather than as a file
        // path, and no other activity starts.
        assertEquals("content://in.hindi.live.tv.channel.provider/external_files/my_apk.apk", installer.getDataString());
        assertNull(nextStarted());
        File file = new File(splash.getExternalFilesDir(null), "my_apk.apk");
        assertEquals("not really an apk", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void backFromHomeClearsTheAnswerSoTheNextLaunchAsksAgain() throws Exception {
        // Backing out of home clears Utils.response, so the next launch asks the server again and
        // picks up the changed player key.
        home().onBackPressed();
        assertNull(Utils.response);
        config("\"player_api\":\"stub-player-key\"", "\"player_api\":\"second-key\"");
        assertNotNull(launch());
        assertEquals("second-key", Utils.player_api);
        assertEquals(MainActivity.class.getName(), home().getClass().getName());
    }
}
