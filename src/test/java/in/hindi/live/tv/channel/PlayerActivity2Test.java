/*
 * Robolectric tests for PlayerActivity2, which plays a channel's stream in a VideoView and hands
 * other kinds of channel to PlayerActivity or PlayerActivity3. Each test opens it at list position
 * 2 through player(), changing the server config first where it needs other ad settings. The tests
 * then check views, the VideoView's private fields, the intents the activity starts and the static
 * Utils state it writes.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import in.hindi.live.tv.channel.activity.PlayerActivity;
import in.hindi.live.tv.channel.activity.PlayerActivity2;
import in.hindi.live.tv.channel.activity.PlayerActivity3;
import in.hindi.live.tv.channel.comman.Utils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class PlayerActivity2Test extends BaseScreenTest {

    /**
     * Opens channel position 2 and runs setup; idle then runs the work posted to the main looper,
     * such as ad callbacks, so callers see the screen after its ads have answered.
     */
    public static ActivityController<PlayerActivity2> player() {
        ActivityController<PlayerActivity2> controller = Robolectric.buildActivity(PlayerActivity2.class, ListActivityTest.play(ListActivityTest.channels(), 2)).setup();
        idle();
        return controller;
    }

    public static ShadowVideoView video(PlayerActivity2 player) {
        return shadowOf(player.playerView.videoView);
    }

    // The stream URI that the VideoView was given with its headers.
    public static String source(PlayerActivity2 player) {
        // VideoView has no getter for its URI, so the private mUri field is read and turned into a
        // string.
        return ReflectionHelpers.getField(player.playerView.videoView, "mUri").toString();
    }

    @Test
    public void playsTheStreamAndMovesThroughTheList() throws Exception {
        config("\"ad_type_full\":\"AppNext\"", "\"ad_type_full\":\"Both\"");
        PlayerActivity2 player = player().get();
        // Position 2 is an m3u8 stream on the local test server, opened with the configured user
        // agent as a header.
        assertEquals("http://localhost:8765/stream/two.m3u8", source(player));
        Map<String, String> headers = ReflectionHelpers.getField(player.playerView.videoView, "mHeaders");
        assertEquals("My User Agent", headers.get("User-Agent"));
        assertEquals(View.VISIBLE, player.adLayout1.getVisibility());

        // Read before the click, since the click flips it.
        boolean fbTurn = Utils.is_fb;
        player.nextButton.performClick();
        // The interstitial that the move asked for turns "Both" over to the other network.
        assertEquals(!fbTurn, Utils.is_fb);
        assertEquals("Channel Three", player.titleText.getText().toString());
        // Channel three is a web page, so the move starts PlayerActivity3; this screen's title and
        // VideoView URI still go to channel three.
        assertEquals(PlayerActivity3.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("http://localhost:8765/page/three.html", source(player));
        assertEquals(1f, player.nextButton.getAlpha(), 0);

        // Two moves back go from position 3 to 2 and then to 1, a YouTube channel, which
        // PlayerActivity plays.
        player.previousButton.performClick();
        player.previousButton.performClick();
        assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void failedAppNextNativeFallsBackToTheBanner() throws Exception {
        // An empty AppNext native placement makes NativeAd report onError, so the activity hides
        // adLayout2, shows the banner layout adLayout3 and leaves Utils.placement_native empty.
        config("\"ad_type_native\":\"FB\"", "\"ad_type_native\":\"AppNext\"", "\"app_next_native\":\"stub-native\"", "\"app_next_native\":\"\"");
        PlayerActivity2 player = player().get();
        assertEquals(View.GONE, player.adLayout2.getVisibility());
        assertEquals(View.VISIBLE, player.adLayout3.getVisibility());
        assertEquals("", Utils.placement_native);
    }

    @Test
    public void rotationTogglesFullscreenAndStopStopsThePlayerUntilItComesBack() {
        ActivityController<PlayerActivity2> controller = player();
        PlayerActivity2 player = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertNull(player.getSupportActionBar());
        assertEquals(View.GONE, player.actionBarLayout.getVisibility());
        assertEquals(View.GONE, player.bottomView.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, player.actionBarLayout.getVisibility());

        // Playback follows the lifecycle: stop puts the VideoView in STOP, and restart then resume
        // start it again.
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        controller.pause().stop();
        assertEquals(ShadowVideoView.STOP, video(player).getCurrentVideoState());
        controller.restart().resume();
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
    }
}
