/*
 * Robolectric tests for PlayerActivity, the YouTube player screen, which player() opens at list
 * position 1. They cover moving through the channel list, where other kinds of channel go to other
 * screens, and fullscreen on back and on landscape. They also cover an empty player key and how
 * the play time and the channel survive saved state.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;

import in.hindi.live.tv.channel.activity.PlayerActivity;
import in.hindi.live.tv.channel.activity.PlayerActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PlayerActivityTest extends BaseScreenTest {

    /**
     * Opens channel position 1, then idles so that posted work has run.
     */
    public static ActivityController<PlayerActivity> player() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, ListActivityTest.play(ListActivityTest.channels(), 1)).setup();
        idle();
        return controller;
    }

    @Test
    public void playsTheChannelAndMovesThroughTheList() {
        PlayerActivity player = player().get();
        assertEquals("yt-one", player.youTubePlayer.videoId);
        assertEquals("Channel One", player.titleText.getText().toString());

        // Position 0 is opened through a vnd.youtube: intent while this screen stays and moves to
        // position 0. The previous button therefore dims to 0.3 at the start of the list, and the
        // next click returns to yt-one.
        player.previousButton.performClick();
        assertEquals("vnd.youtube:yt-zero", nextStarted().getDataString());
        assertEquals(0.3f, player.previousButton.getAlpha(), 0);

        player.nextButton.performClick();
        assertEquals("yt-one", player.youTubePlayer.videoId);
        assertEquals(1f, player.previousButton.getAlpha(), 0);

        // Position 2 is a stream, so the move starts PlayerActivity2 and finishes this screen.
        player.nextButton.performClick();
        assertEquals(PlayerActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void landscapeGoesFullscreenAndBackLeavesFullscreenFirst() {
        ActivityController<PlayerActivity> controller = player();
        PlayerActivity player = controller.get();
        YouTubePlayer youTubePlayer = player.youTubePlayer;
        youTubePlayer.setFullscreen(true);
        // Back while in fullscreen only leaves fullscreen and pauses the video; the activity does
        // not finish.
        player.onBackPressed();
        assertFalse(youTubePlayer.fullscreen);
        assertTrue(youTubePlayer.paused);
        assertFalse(player.isFinishing());

        // Landscape hides the header and arrow rows and puts the player into fullscreen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, player.headerLayout.getVisibility());
        assertEquals(View.GONE, player.arrowLayout.getVisibility());
        assertTrue(youTubePlayer.fullscreen);
        assertTrue(player.isFullscreen);
    }

    @Test
    public void noPlayerKeyShowsUnableToLoadAndStillTurns() throws Exception {
        // With an empty player key the screen shows "Unable to Load this Channel" but still hides
        // its header on rotation.
        config("\"player_api\":\"stub-player-key\"", "\"player_api\":\"\"");
        ActivityController<PlayerActivity> controller = player();
        assertEquals("Unable to Load this Channel", snackbarText(controller.get()));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, controller.get().headerLayout.getVisibility());
    }

    @Test
    public void savedStateKeepsTheTimeAndAFailedSaveRestartsAtTheSameChannel() {
        ActivityController<PlayerActivity> controller = player();
        // The seek position is saved and comes back as startTimeMillis in the recreated activity.
        controller.get().youTubePlayer.seekToMillis(42000);
        controller.recreate();
        assertEquals(42000, controller.get().startTimeMillis);

        // When reading the player's time throws, saving state starts a fresh PlayerActivity for
        // the same channel. That intent, built on its own, opens channel one at position 1.
        controller.get().youTubePlayer = new YouTubePlayer() {
            @Override
            public int getCurrentTimeMillis() {
                throw new IllegalStateException("released");
            }
        };
        controller.saveInstanceState(new Bundle());
        Intent intent = nextStarted();
        PlayerActivity restarted = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("Channel One", restarted.titleText.getText().toString());
        assertEquals(1, restarted.currentPosition);
        // Without the lists there is nothing to move through.
        assertEquals(View.GONE, restarted.arrowLayout.getVisibility());
    }
}
