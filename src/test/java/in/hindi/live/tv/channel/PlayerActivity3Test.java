/*
 * Robolectric tests for PlayerActivity3, which loads a channel's page in a WebView. They open list
 * position 3 and check the loaded URL, the title and the orientation taken from Utils.screen_view.
 * They also check the offline path, where a dialog shows and nothing loads.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import in.hindi.live.tv.channel.activity.PlayerActivity3;
import in.hindi.live.tv.channel.comman.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PlayerActivity3Test extends BaseScreenTest {

    @Test
    public void loadsTheUrlLockedToTheServersOrientation() {
        Intent intent = ListActivityTest.play(ListActivityTest.channels(), 3);
        PlayerActivity3 player = Robolectric.buildActivity(PlayerActivity3.class, intent).setup().get();
        assertEquals("http://localhost:8765/page/three.html", shadowOf(player.webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals("Channel Three", player.getSupportActionBar().getTitle().toString());

        // Utils.screen_view is read when the activity is created, so only the new instance sees
        // "AUTO", which locks it to landscape.
        Utils.screen_view = "AUTO";
        player = Robolectric.buildActivity(PlayerActivity3.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndLoadsNothing() {
        Intent intent = ListActivityTest.play(ListActivityTest.channels(), 3);
        // With no active network the activity shows its dialog before loading, so the WebView
        // records no URL.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PlayerActivity3 player = Robolectric.buildActivity(PlayerActivity3.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(player.webView).getLastLoadedUrl());
    }
}
