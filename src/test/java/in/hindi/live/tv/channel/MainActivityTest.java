/*
 * Checks the home screen against edits to the served data. Covers the app grid and its column
 * count, the main-view modes, ad fallbacks and alternation, the notice dialog, a bad column count,
 * and the share, rate and more-apps actions.
 */
package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import in.hindi.live.tv.channel.activity.MainActivity;
import in.hindi.live.tv.channel.activity.MoreAppActivity;
import in.hindi.live.tv.channel.comman.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends BaseScreenTest {


    @Test
    public void homeShowsTheFirstAppsInTheServersColumns() {
        MainActivity home = home();
        // The stock data gives two apps in two columns, with the AppNext banner shown in the
        // second ad layout.
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) home.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, home.logoView.getVisibility());
        assertEquals(View.VISIBLE, home.adViewLayout2.getVisibility());
    }

    @Test
    public void nativeHomeShowsOneAdSlotThroughItsFallbacks() throws Exception {
        // Native mode with the stock FB native network fills the first native slot.
        config("\"is_view_main\":\"true\"", "\"is_view_main\":\"Native\"");
        MainActivity home = home();
        idle();
        assertEquals(View.VISIBLE, home.nativeAdLayout1.getVisibility());
        assertEquals(View.GONE, home.logoView.getVisibility());

        home.onBackPressed();
        config("\"is_view_main\":\"true\"", "\"is_view_main\":\"Native\"", "\"ad_type_native\":\"FB\"", "\"ad_type_native\":\"AppNext\"",
                "\"app_next_native\":\"stub-native\"", "\"app_next_native\":\"\"");
        // Cleared here too, so the AppNext native load has no placement and fails, leaving the
        // third slot as the one shown.
        Utils.placement_native = "";
        home = home();
        idle();
        assertEquals(View.GONE, home.nativeAdLayout2.getVisibility());
        assertEquals(View.VISIBLE, home.nativeAdLayout3.getVisibility());
    }

    @Test
    public void bothAlternatesTheNativeNetworks() throws Exception {
        // With "Both", two launches in a row differ: the first fills the first native slot and the
        // second fills the second slot, with its title text.
        config("\"is_view_main\":\"true\"", "\"is_view_main\":\"Native\"", "\"ad_type_native\":\"FB\"", "\"ad_type_native\":\"Both\"");
        MainActivity first = home();
        MainActivity second = home();
        idle();
        assertEquals(View.VISIBLE, first.nativeAdLayout1.getVisibility());
        assertEquals(View.VISIBLE, second.nativeAdLayout2.getVisibility());
        assertEquals("Ad", second.nativeAdTitleText.getText().toString());
    }

    @Test
    public void anyOtherMainViewShowsTheLogo() throws Exception {
        // An is_view_main other than "true" or "Native" shows the logo and hides the grid and the
        // native ads.
        config("\"is_view_main\":\"true\"", "\"is_view_main\":\"Logo\"");
        MainActivity home = home();
        assertEquals(View.VISIBLE, home.logoView.getVisibility());
        assertEquals(View.GONE, home.recyclerView.getVisibility());
        assertEquals(View.GONE, home.nativeAdsLayout.getVisibility());
    }

    @Test
    public void badColumnCountShowsTheServerError() throws Exception {
        // A column count that is not a number ends in the generic server error.
        config("\"no_of_columns\":\"2\"", "\"no_of_columns\":\"two\"");
        assertEquals("Server not responding, please try again later", snackbarText(home()));
    }

    @Test
    public void noticeDialogGoNowOpensTheClickUrl() throws Exception {
        // A non-empty notice with a click url shows the dialog with txt_ok hidden, and its go-now
        // button opens that url.
        config("\"notice_msg\":\"\"", "\"notice_msg\":\"New channels added\"", "\"click_url\":\"\"", "\"click_url\":\"https://example.com/notice\"");
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New channels added", ((TextView) dialog.findViewById(R.id.txt_desc)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_ok).getVisibility());
        dialog.findViewById(R.id.txt_go_now).performClick();
        assertEquals("https://example.com/notice", nextStarted().getDataString());
    }

    @Test
    public void failedBannerFallsBackToTheOtherNetwork() throws Exception {
        // An empty AppNext banner placement makes that load fail, and Utils.loadAppNextBanner then
        // falls back to the FB banner in the first layout.
        config("\"app_next_banner\":\"stub-banner\"", "\"app_next_banner\":\"\"");
        MainActivity home = home();
        idle();
        assertEquals(View.GONE, home.adViewLayout2.getVisibility());
        assertEquals(View.VISIBLE, home.adViewLayout1.getVisibility());
    }

    @Test
    public void shareRateAndMoreAppStartTheirIntents() throws Exception {
        MainActivity home = home();
        home.shareText.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is share_app_url from the stock data, since that value is not empty.
        assertEquals("https://example.com/hindi-live-tv", share.getStringExtra(Intent.EXTRA_TEXT));

        home.rateUsText.performClick();
        assertEquals("market://details?id=in.hindi.live.tv.channel", nextStarted().getDataString());

        home.moreAppText.performClick();
        assertEquals(MoreAppActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.onBackPressed();
        // With more apps turned off in the data, the same button opens more_app_url instead of
        // MoreAppActivity.
        config("\"is_view_more_apps\":\"true\"", "\"is_view_more_apps\":\"false\"");
        home().moreAppText.performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/more-apps"));
    }
}
