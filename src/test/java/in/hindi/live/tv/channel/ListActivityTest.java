/*
 * Opens the channel list as a user would, through the home screen's watch-now text. Checks the
 * grid and search, playback for each view type, the interstitial click counting, and the error
 * shown when the answer lacks channels.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import in.hindi.live.tv.channel.activity.ListActivity;
import in.hindi.live.tv.channel.activity.PlayerActivity;
import in.hindi.live.tv.channel.activity.PlayerActivity2;
import in.hindi.live.tv.channel.activity.PlayerActivity3;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListActivityTest extends BaseScreenTest {

    public static ListActivity channels() {
        // home runs the whole splash flow, so each call to channels starts from a fresh launch
        // against the current data.
        home().watchNowText.performClick();
        Intent intent = nextStarted();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    public static Intent play(ListActivity list, int position) {
        // Clicks the tile's text area and takes whatever was started; null means the click has
        // started nothing yet.
        MoreAppActivityTest.tile(list.recyclerView, position).findViewById(R.id.lyt_text).performClick();
        return nextStarted();
    }

    @Test
    public void watchNowListsTheChannelsAndSearchFiltersThem() {
        ListActivity list = channels();
        assertEquals(5, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.searchText.getVisibility());
        list.searchText.setText("tWo");
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        // Expects channelDataList itself to hold only the match after filtering.
        assertEquals("Channel Two", list.channelDataList.get(0).getChannel_name());
        list.searchText.setText("");
        assertEquals(5, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void eachViewTypePlaysInItsPlayer() throws Exception {
        // first_view and last_view set to 0 keep every click clear of the interstitial, so each
        // click starts its player at once.
        config("\"first_view\":\"2\"", "\"first_view\":\"0\"", "\"last_view\":\"5\"", "\"last_view\":\"0\"");
        ListActivity list = channels();
        // In stock order, position 0 opens the YouTube app, positions 1 to 3 open the three
        // players with their extras, and position 4 opens a web page.
        assertEquals("vnd.youtube:yt-zero", play(list, 0).getDataString());

        Intent player = play(list, 1);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("yt-one", player.getStringExtra("youtube_id"));
        assertEquals("1", player.getStringExtra("position"));
        assertEquals(5, player.getStringArrayListExtra("video_type").size());

        Intent player2 = play(list, 2);
        assertEquals(PlayerActivity2.class.getName(), player2.getComponent().getClassName());
        assertEquals("2", player2.getStringExtra("position"));

        Intent player3 = play(list, 3);
        assertEquals(PlayerActivity3.class.getName(), player3.getComponent().getClassName());
        assertEquals("Channel Three", player3.getStringExtra("channel_name"));

        assertEquals("https://example.com/watch/four", play(list, 4).getDataString());
    }

    @Test
    public void theClickThatReachesFirstViewPlaysAfterTheInterstitial() throws Exception {
        ListActivity list = channels();
        // With the stock first_view of 2, click 1 plays at once; click 2 starts nothing until the
        // looper is idled, then plays.
        assertEquals("vnd.youtube:yt-zero", play(list, 0).getDataString());
        assertNull(play(list, 0));
        idle();
        assertEquals("vnd.youtube:yt-zero", nextStarted().getDataString());

        list.onBackPressed();
        home().onBackPressed();
        // cnt_click is static and carries over to the new list, so counting resumes at 3.
        config("\"ad_type_full\":\"AppNext\"", "\"ad_type_full\":\"FB\"");
        list = channels();
        // Clicks 3 and 4 play at once; click 5 reaches last_view and plays after the FB interstitial.
        assertEquals(PlayerActivity.class.getName(), play(list, 1).getComponent().getClassName());
        assertEquals(PlayerActivity.class.getName(), play(list, 1).getComponent().getClassName());
        assertNull(play(list, 1));
        idle();
        assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void channelsMissingFromTheAnswerShowTheServerError() throws Exception {
        // Renaming the key makes getJSONArray throw in ListActivity, and the catch turns that into
        // the generic server error.
        config("\"channelData\"", "\"channels\"");
        assertEquals("Server not responding, please try again later", snackbarText(channels()));
    }
}
