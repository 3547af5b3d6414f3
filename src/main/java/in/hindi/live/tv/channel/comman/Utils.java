/*
 * Everything here is static, so a value set on one screen stays visible to every later screen, and
 * to later tests in one process until reset. The ad helpers read ad_type_banner, ad_type_full and
 * the placement ids to choose between the FB and AppNext networks. Banner and interstitial loads
 * take a fallBack flag: a failure on one network calls the other with fallBack false, so each
 * request tries at most two networks. The remaining helpers start an intent, falling back to the
 * store web page or a toast when nothing can handle it.
 */
package in.hindi.live.tv.channel.comman;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.snackbar.Snackbar;

import in.hindi.live.tv.channel.R;

/**
 * The settings that SplashActivity reads from the config server, the state the screens share, and
 * the helpers they call: messages, share / rate / more apps, and the banner and interstitial ads.
 */
public class Utils {

    // Base of the config address: the config server in stubs/ listens here.
    public static String link = "http://localhost:8765/";
    // Seconds that the config request waits for each try.
    public static int timeout = 10;

    /**
     * The raw config answer text; ListActivity parses it on each start, so it must be set before
     * that screen opens.
     */
    public static String response;

    public static String notice_msg, btn_name, click_url, direct_update, visibility, share_app_url, more_app_url,
            screen_view, is_search, is_view_ads_btn, is_view_more_apps, is_view_main, is_native_fixed, no_of_columns;
    /**
     * These start empty instead of null, and the tests reset them to empty before each run.
     */
    public static String player_api = "";
    /**
     * ad_type_full and ad_type_banner pick the network in viewInterstitialAds and viewBannerAds;
     * an empty value matches none of "FB", "AppNext" or "Both".
     */
    public static String ad_type_full = "", ad_type_banner = "", ad_type_native = "";
    public static String placement_banner = "", placement_interstitial = "", placement_native = "";
    public static boolean is_black = false;
    public static int first_view = 0, last_view = 0;

    /**
     * cnt_click counts channel clicks across screens; the tests show the click that reaches
     * first_view or last_view playing only after an interstitial.
     */
    public static int cnt_click = 0;
    /**
     * is_fb picks FB for the next "Both" interstitial and flips after each one; the tests reset
     * both flags to true before each run.
     */
    public static boolean is_fb = true, is_native_fb = true;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
        // versionName of this app's own package; a failed lookup surfaces as the checked
        // exception.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static void alert_dialogServerError(Activity activity, CoordinatorLayout coordinatorLayout) {
        alert_dialogError(activity, coordinatorLayout, "Server not responding, please try again later");
    }

    public static void alert_dialogError(Activity activity, CoordinatorLayout coordinatorLayout, String msg) {
        // LENGTH_INDEFINITE keeps the message up until it is dismissed; the tests read its text
        // through R.id.snackbar_text.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.snack_light_red));
        snackbar.show();
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    public static void alertdialogInternet(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_internet_connection)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void ShareApp(Activity activity) {
        // A null or empty share_app_url falls back to this app's store web page.
        String url = share_app_url != null && !share_app_url.isEmpty() ? share_app_url : storePage(activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startOrToast(activity, Intent.createChooser(intent, "Share via"));
    }

    public static void RateUs(Activity activity) {
        try {
            // The market: scheme opens a store app. With none installed, the store web page is
            // tried instead, and a toast shows if that fails too.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            startOrToast(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(activity))));
        }
    }

    public static void MoreApp(Activity activity) {
        startOrToast(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(more_app_url)));
    }

    public static String storePage(Activity activity) {
        // Built from the running package name, so it names this app.
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void startOrToast(Activity activity, Intent intent) {
        // Catches ActivityNotFoundException, so a missing handler shows a toast instead of ending
        // the screen with an exception.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    // fallBack: a failed banner tries the other network once; large: the larger banner size.
    public static void viewBannerAds(Activity activity, LinearLayout adViewLayout1, LinearLayout adViewLayout2, BannerView bannerView, boolean fallBack, boolean large) {
        // Only the exact "FB" picks the FB banner; any other value, empty included, goes to
        // AppNext.
        if ("FB".equals(ad_type_banner)) {
            loadFbBanner(activity, adViewLayout1, adViewLayout2, bannerView, fallBack, large);
        } else {
            loadAppNextBanner(activity, adViewLayout1, adViewLayout2, bannerView, fallBack, large);
        }
    }

    // large: the taller native banner. A failure falls back to the AppNext banner.
    public static void viewFbNativeBanner(Activity activity, LinearLayout adViewLayout1, LinearLayout adViewLayout2, BannerView bannerView, boolean large) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_id));
        // fallBack is fixed to true, so a failed native banner tries the AppNext banner once; the
        // view is rendered into the first layout only after the load succeeds.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(fbBannerListener(activity, adViewLayout1, adViewLayout2, bannerView, true, large,
                () -> adViewLayout1.addView(NativeBannerAdView.render(activity, nativeBannerAd, large ? NativeBannerAdView.Type.HEIGHT_100 : NativeBannerAdView.Type.HEIGHT_50)))).build());
    }

    // The FB banner shows in the first ad layout.
    public static void loadFbBanner(Activity activity, LinearLayout adViewLayout1, LinearLayout adViewLayout2, BannerView bannerView, boolean fallBack, boolean large) {
        AdView adView = new AdView(activity, activity.getResources().getString(R.string.fb_banner_id), large ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        // Added before loading, so on success the listener only has to show the layout; on failure
        // it hides the whole layout.
        adViewLayout1.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(fbBannerListener(activity, adViewLayout1, adViewLayout2, bannerView, fallBack, large, () -> {
        })).build());
    }

    // Shows the first ad layout once onLoaded has filled it; a failure hides it and, with fallBack, tries the AppNext banner once.
    public static NativeAdListener fbBannerListener(Activity activity, LinearLayout adViewLayout1, LinearLayout adViewLayout2, BannerView bannerView, boolean fallBack, boolean large, Runnable onLoaded) {
        return new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Hides the first layout, then hands over with fallBack false. For example, FB
                // fails, AppNext is tried, and an AppNext failure stops there.
                adViewLayout1.setVisibility(View.GONE);
                if (fallBack) {
                    loadAppNextBanner(activity, adViewLayout1, adViewLayout2, bannerView, false, large);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // onLoaded runs before the layout is shown, so a native banner view is already in
                // place when the layout appears.
                onLoaded.run();
                adViewLayout1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    // The AppNext banner is the BannerView of the second ad layout.
    public static void loadAppNextBanner(Activity activity, LinearLayout adViewLayout1, LinearLayout adViewLayout2, BannerView bannerView, boolean fallBack, boolean large) {
        // An empty placement_banner makes the AppNext load fail, which the banner-fallback test
        // uses to reach the FB banner.
        bannerView.setPlacementId(placement_banner);
        bannerView.setBannerSize(large ? BannerSize.LARGE_BANNER : BannerSize.BANNER);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError error) {
                // With fallBack, an AppNext failure tries FB with fallBack false, so the chain
                // ends after the second network.
                adViewLayout2.setVisibility(View.GONE);
                if (fallBack) {
                    loadFbBanner(activity, adViewLayout1, adViewLayout2, bannerView, false, large);
                }
            }

            @Override
            public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
                adViewLayout2.setVisibility(View.VISIBLE);
            }
        });
        bannerView.loadAd(new BannerAdRequest());
    }

    // "Both" alternates the networks through is_fb, as the channel list does.
    public static void viewInterstitialAds(Activity activity) {
        // Worked example with "Both": is_fb true gives FB and flips is_fb to false, and the next
        // call gives AppNext and flips it back. "FB" or "AppNext" alone picks that network every
        // time and leaves is_fb alone.
        boolean both = "Both".equals(ad_type_full);
        if ("FB".equals(ad_type_full) || (both && is_fb)) {
            loadFbInterstitial(activity, true);
        } else if ("AppNext".equals(ad_type_full) || both) {
            loadAppNextInterstitial(activity, true);
        }
        if (both) {
            is_fb = !is_fb;
        }
    }

    public static void loadFbInterstitial(Activity activity, boolean fallBack) {
        InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_id));
        // The ad is shown from onAdLoaded, so it appears as soon as the load finishes.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only the first network falls back: the AppNext call gets fallBack false, so FB
                // and AppNext never call each other in a loop.
                if (fallBack) {
                    loadAppNextInterstitial(activity, false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public static void loadAppNextInterstitial(Activity activity, boolean fallBack) {
        Interstitial interstitial = new Interstitial(activity, placement_interstitial);
        // Mirrors the FB side: a failure with fallBack tries FB once, with fallBack false.
        interstitial.setOnAdErrorCallback(error -> {
            if (fallBack) {
                loadFbInterstitial(activity, false);
            }
        });
        interstitial.loadAd();
        interstitial.showAd();
    }
}
