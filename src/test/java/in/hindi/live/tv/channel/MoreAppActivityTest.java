/*
 * Opens the more-apps screen from home and checks its three-column grid, that a tile opens its app
 * url, the up arrow, and the empty state when no app qualifies.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.hindi.live.tv.channel.activity.MoreAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreAppActivityTest extends BaseScreenTest {

    public static MoreAppActivity moreApps() {
        home().moreAppText.performClick();
        return Robolectric.buildActivity(MoreAppActivity.class, nextStarted()).setup().get();
    }

    public static View tile(RecyclerView recyclerView, int position) {
        // A RecyclerView creates view holders only during layout, so it is laid out in a 1080 by
        // 1920 box first; a position outside that box would give no holder.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsEveryAppInThreeColumnsAndATileOpensItsUrl() {
        MoreAppActivity moreApps = moreApps();
        assertEquals(3, moreApps.recyclerView.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) moreApps.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, moreApps.dataNotFoundText.getVisibility());

        tile(moreApps.recyclerView, 2).performClick();
        assertEquals("https://example.com/apps/radio-hindi", nextStarted().getDataString());

        // The home menu id stands for the action bar's up arrow.
        shadowOf(moreApps).clickMenuItem(android.R.id.home);
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void noAppWithIdAndUrlShowsDataNotFound() throws Exception {
        // Blanking all three app_id values leaves no app to show, so the not-found text replaces
        // the grid.
        config("\"app_id\":\"1\"", "\"app_id\":\"\"", "\"app_id\":\"2\"", "\"app_id\":\"\"", "\"app_id\":\"3\"", "\"app_id\":\"\"");
        MoreAppActivity moreApps = moreApps();
        assertEquals(View.VISIBLE, moreApps.dataNotFoundText.getVisibility());
        assertEquals(View.GONE, moreApps.recyclerView.getVisibility());
    }
}
