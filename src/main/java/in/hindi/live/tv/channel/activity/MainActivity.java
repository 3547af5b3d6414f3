/*
 * Builds the home screen: when online it shows banner and interstitial ads through Utils, then
 * fills the middle area according to the static Utils.is_view_main flag. That area shows either a
 * grid of promoted apps parsed from the cached JSON in Utils.response, a native ad, or only the
 * logo. Native ads fall back in a chain: a failed Facebook native ad loads the AppNext native ad,
 * a failed AppNext native ad loads an AppNext banner, and a failed banner hides all three ad
 * slots. A notice dialog follows whenever Utils.notice_msg is set.
 */
package in.hindi.live.tv.channel.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.material.snackbar.Snackbar;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.adapter.AppDataAdapter;
import in.hindi.live.tv.channel.comman.Utils;
import in.hindi.live.tv.channel.dataModel.AppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the four option texts; onClick tells them apart by
 * comparing view references.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Anchor for the offline Snackbar and the parent passed to the Utils error dialogs.
     */
    public CoordinatorLayout coordinatorLayout;

    // Native Ads
    public ImageView logoView;
    public RecyclerView recyclerView;
    /**
     * moreAppAdsLayout is shown and hidden together with recyclerView. nativeAdsLayout holds three
     * ad slots: slot 1 for the Facebook ad, slot 2 for the AppNext native ad and slot 3 for the
     * AppNext banner.
     */
    public LinearLayout moreAppAdsLayout, nativeAdsLayout, nativeAdLayout1, nativeAdLayout2, nativeAdLayout3;
    public NativeAdView nativeAdView;
    /**
     * Kept as a field so onDestroy can release the AppNext native ad; the Facebook native ad lives
     * only as a local in its loader.
     */
    public NativeAd nativeAd;
    public ImageView nativeAdIconView;
    public TextView nativeAdTitleText;
    public TextView ratingText;
    public TextView descriptionText;
    public MediaView nativeAdMediaView;
    /**
     * Filled once in initViews and passed to registerClickableViews on every AppNext native load,
     * so it must be built before any ad loads.
     */
    public ArrayList<View> clickableViews;
    public ProgressBar progressBar;

    // Options
    public TextView watchNowText, shareText, rateUsText, moreAppText;

    // DataList
    public List<AppData> appDataList;

    // Ads Layout
    public LinearLayout adViewLayout1, adViewLayout2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before loadAds, because every branch of loadAds writes to the views looked up
        // here.
        initViews();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        loadAds();
    }

    public final void initViews() {

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        logoView = findViewById(R.id.img_logo);

        recyclerView = findViewById(R.id.my_recycler_view);
        moreAppAdsLayout = findViewById(R.id.lyt_more_app_ads);

        // Native Ads
        nativeAdsLayout = findViewById(R.id.view_native_ads);
        nativeAdLayout1 = findViewById(R.id.lyt_ad_native_1);
        nativeAdLayout2 = findViewById(R.id.lyt_ad_native_2);
        nativeAdLayout3 = findViewById(R.id.lyt_ad_native_3);
        nativeAdView = findViewById(R.id.na_view);
        nativeAdIconView = findViewById(R.id.na_icon);
        nativeAdTitleText = findViewById(R.id.na_title);
        nativeAdMediaView = findViewById(R.id.na_media);
        progressBar = findViewById(R.id.progressBar);
        // Held only as a local because it is needed just for the clickable-view list.
        Button callToAction = findViewById(R.id.install);
        ratingText = findViewById(R.id.rating);
        descriptionText = findViewById(R.id.description);
        // Add the install button and the media view to the list of clickable views.
        clickableViews = new ArrayList<>();
        clickableViews.add(callToAction);
        clickableViews.add(nativeAdMediaView);

        // Options Item
        watchNowText = findViewById(R.id.txt_watch_now);
        shareText = findViewById(R.id.txt_share);
        rateUsText = findViewById(R.id.txt_rate_us);
        moreAppText = findViewById(R.id.txt_more_app);

        // Ads Layout
        adViewLayout1 = findViewById(R.id.lyt_ad_view_1);
        adViewLayout2 = findViewById(R.id.lyt_ad_view_2);

        // On Click Listener
        watchNowText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        rateUsText.setOnClickListener(this);
        moreAppText.setOnClickListener(this);

    }

    public void loadAds() {
        // The Snackbar is indefinite, and RETRY calls loadAds again, which repeats this
        // connectivity check; while the device stays offline, each retry shows a new Snackbar.
        if (!Utils.isNetworkConnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> loadAds());

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();

            // snackbar_text is the Material Snackbar's own message view; it is restyled after
            // show().
            TextView tv = snackbarView.findViewById(R.id.snackbar_text);
            snackbar.setActionTextColor(Color.WHITE);
            tv.setTextColor(Color.WHITE);
        } else {
            BannerView bannerView = findViewById(R.id.banner);
            // Only the exact string "true" selects the Facebook native banner path. A null, empty
            // or any other value uses the regular banner path.
            if (Utils.is_native_fixed != null && !Utils.is_native_fixed.isEmpty() && Utils.is_native_fixed.equals("true")) {
                Utils.viewFbNativeBanner(MainActivity.this, adViewLayout1, adViewLayout2, bannerView, false);
            } else {
                Utils.viewBannerAds(MainActivity.this, adViewLayout1, adViewLayout2, bannerView, true, false);
            }
            Utils.viewInterstitialAds(MainActivity.this);

            // "true" shows the app grid, "Native" shows a native ad, and anything else, including
            // null, leaves only the logo visible.
            if (Utils.is_view_main != null && !Utils.is_view_main.isEmpty() && Utils.is_view_main.equals("true")) {
                nativeAdsLayout.setVisibility(View.GONE);
                loadAppDataFromResponse();
            } else if (Utils.is_view_main != null && !Utils.is_view_main.isEmpty() && Utils.is_view_main.equals("Native")) {
                recyclerView.setVisibility(View.GONE);
                moreAppAdsLayout.setVisibility(View.GONE);

                // A value matching none of the four cases loads no ad at all.
                switch (Utils.ad_type_native) {
                    case "Both":
                        if (Utils.is_native_fb) {
                            loadFacebookNativeAd();
                        } else {
                            loadAppNextNativeAd();
                        }
                        // The flag is static, so it outlives this activity. "Both" therefore
                        // alternates providers on each loadAds call; for example, Facebook on this
                        // call and AppNext on the next retry or on the next MainActivity created.
                        Utils.is_native_fb = !Utils.is_native_fb;
                        break;
                    case "FB":
                        loadFacebookNativeAd();
                        break;
                    case "AppNext":
                        loadAppNextNativeAd();
                        break;
                    case "AppNextBanner":
                        loadAppNextBannerAd();
                        break;
                }
            } else {
                logoView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                moreAppAdsLayout.setVisibility(View.GONE);
                nativeAdsLayout.setVisibility(View.GONE);
            }


            // Checked in every online display mode, after the ad and content requests have been
            // issued.
            if (Utils.notice_msg != null && !Utils.notice_msg.isEmpty()) {
                showNoticeDialog(Utils.notice_msg);
            }
        }
    }

    /**
     * Hides the Facebook and banner slots before requesting, so only slot 2 can appear if this ad
     * loads.
     */
    public final void loadAppNextNativeAd() {
        nativeAdLayout1.setVisibility(View.GONE);
        nativeAdLayout3.setVisibility(View.GONE);

        nativeAd = new NativeAd(MainActivity.this, Utils.placement_native);
        nativeAd.setPrivacyPolicyColor(0);

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                // Hides slot 2 and the spinner, then tries the medium-rectangle banner in slot 3
                // as the last fallback.
                super.onError(ad, error);
                progressBar.setVisibility(View.GONE);
                nativeAdLayout2.setVisibility(View.GONE);
                // Fall back to the AppNext banner
                loadAppNextBannerAd();
            }

            @Override
            public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(ad, creativeType);
                // The container is revealed and the logo hidden only on success, so a failure
                // leaves the logo's visibility as it was.
                nativeAdsLayout.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                nativeAdLayout2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Download and display the ad icon.
                ad.downloadAndDisplayImage(nativeAdIconView, ad.getIconURL());

                // Set the ad title text.
                nativeAdTitleText.setText(ad.getAdTitle());

                // Sets the media view to the Native Ad View.
                ad.setMediaView(nativeAdMediaView);

                // Set Native Ad Store Rating text
                ratingText.setText(ad.getStoreRating());

                // Set Native Ad Description text
                descriptionText.setText(ad.getAdDescription());

                // Register the clickable views in the Native Ad View with the Native Ad object.
                ad.registerClickableViews(clickableViews);

                // Called after every asset and clickable view has been bound to the loaded ad.
                ad.setNativeAdView(nativeAdView);
            }
        }); // Set the Listener for Ads Events

        // The request allows all creative types, restricts caching to static assets, and asks for
        // short, low-quality video.
        nativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }

    /**
     * Hides slots 2 and 3 so only slot 1 can appear. The ad unit id comes from a string resource,
     * not from Utils.
     */
    public final void loadFacebookNativeAd() {
        nativeAdLayout2.setVisibility(View.GONE);
        nativeAdLayout3.setVisibility(View.GONE);

        com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(this, getResources().
                getString(R.string.fb_native_id));

        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Any load error moves on to the AppNext native ad, which has its own banner fallback.
            // One call here can therefore cascade through all three providers.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to the AppNext native ad
                loadAppNextNativeAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                nativeAdsLayout.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                nativeAdLayout1.setVisibility(View.VISIBLE);
                // Inflate Native Ad into Container
                View adView = com.facebook.ads.NativeAdView.render(MainActivity.this, fbNativeAd);
                nativeAdLayout1.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Load a new Native Ad with the ad listener
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Uses the banner_top view, separate from the R.id.banner view that loadAds passes to Utils.
     * The banner is requested at medium-rectangle size.
     */
    public final void loadAppNextBannerAd() {
        nativeAdLayout1.setVisibility(View.GONE);
        nativeAdLayout2.setVisibility(View.GONE);

        BannerView bannerView = findViewById(R.id.banner_top);
        bannerView.setPlacementId(Utils.placement_banner);
        bannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
        bannerView.loadAd(new BannerAdRequest());
        bannerView.setBannerListener(new BannerListener() {

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onError(AppnextError error) {
                super.onError(error);
                // Last link in the fallback chain: all three slots are hidden, and the logo is
                // left as it was.
                nativeAdLayout1.setVisibility(View.GONE);
                nativeAdLayout2.setVisibility(View.GONE);
                nativeAdLayout3.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(String bannerID, AppnextAdCreativeType bannerType) {
                super.onAdLoaded(bannerID, bannerType);
                nativeAdsLayout.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                nativeAdLayout3.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Reads the cached server JSON rather than fetching anything. It keeps only entries flagged
     * for the home screen and shows them in a grid, or shows the logo when none qualify.
     */
    public final void loadAppDataFromResponse() {
        try {
            JSONObject mainObject = new JSONObject(Utils.response);
            String code = mainObject.getString("code");
            String msg = mainObject.getString("msg");
            // Any code other than "1" shows the server's msg text in an error dialog, and the grid
            // stays hidden.
            if (code.equals("1")) {
                appDataList = new ArrayList<>();

                JSONArray jsonArray = mainObject.getJSONArray("appData");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String app_id = jsonArray.getJSONObject(i).getString("app_id");
                    String app_name = jsonArray.getJSONObject(i).getString("app_name");
                    String app_icon = jsonArray.getJSONObject(i).getString("app_icon");
                    String app_url = jsonArray.getJSONObject(i).getString("app_url");
                    String is_first = jsonArray.getJSONObject(i).getString("is_first");

                    // An entry is kept only if it has a non-empty id and URL and is_first is
                    // exactly "1". For example, an entry with is_first "0", or one with an empty
                    // app_url, is skipped.
                    if (!app_id.isEmpty() && !app_url.isEmpty() && !is_first.isEmpty() && is_first.equals("1")) {
                        AppData item = new AppData();
                        item.setApp_id(app_id);
                        item.setApp_name(app_name);
                        item.setApp_icon(app_icon);
                        item.setApp_url(app_url);

                        appDataList.add(item);
                    }
                }

                // A no_of_columns of "3" gives 3 columns, and a null or empty value gives 4. A
                // non-numeric value throws NumberFormatException, which the catch below handles.
                int columns = Utils.no_of_columns != null && !Utils.no_of_columns.isEmpty() ? Integer.parseInt(Utils.no_of_columns) : 4;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, columns);
                recyclerView.setLayoutManager(gridLayoutManager);

                AppDataAdapter appDataAdapter = new AppDataAdapter(MainActivity.this, appDataList);
                recyclerView.setAdapter(appDataAdapter);

                // An empty filtered list hides the grid and shows the logo instead.
                if (appDataList != null && appDataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    moreAppAdsLayout.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    moreAppAdsLayout.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                }
            } else {
                Utils.alert_dialogError(MainActivity.this, coordinatorLayout, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.alert_dialogServerError(MainActivity.this, coordinatorLayout);
        }
    }

    public final void showNoticeDialog(String notice_msg) {
        // The dialog takes 80% of the screen width; for example, a 1080 px wide display gives 864
        // px.
        double width = 0.8 * getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);

        Objects.requireNonNull(dialog.getWindow()).setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView txtDesc = dialog.findViewById(R.id.txt_desc);
        TextView txtGoNow = dialog.findViewById(R.id.txt_go_now);
        TextView txtOk = dialog.findViewById(R.id.txt_ok);

        // When a click URL exists, "Go Now" replaces "OK", so the dialog can then be closed only
        // by back or an outside tap, since it is cancelable. The button keeps its layout text
        // unless btn_name is set.
        if (Utils.click_url != null && !Utils.click_url.isEmpty()) {
            txtGoNow.setVisibility(View.VISIBLE);
            txtOk.setVisibility(View.GONE);

            if (Utils.btn_name != null && !Utils.btn_name.isEmpty()) {
                txtGoNow.setText(Utils.btn_name);
            }
        }

        txtDesc.setText(notice_msg);
        txtOk.setOnClickListener(view -> dialog.dismiss());

        // The dialog stays open after the link is launched. ActivityNotFoundException, thrown when
        // no app handles the URI, is turned into a toast.
        txtGoNow.setOnClickListener(view -> {
            Uri uri = Uri.parse(Utils.click_url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared response after this screen finishes, so later reads of Utils.response
        // find null.
        Utils.response = null;
    }

    @Override
    public void onClick(View view) {
        if (view == watchNowText) {
            startActivity(new Intent(MainActivity.this, ListActivity.class));
        } else if (view == shareText) {
            Utils.ShareApp(MainActivity.this);
        } else if (view == rateUsText) {
            Utils.RateUs(MainActivity.this);
        } else if (view == moreAppText) {
            if (Utils.is_view_more_apps != null && !Utils.is_view_more_apps.isEmpty() && Utils.is_view_more_apps.equals("true")) {
                // This is a plain substring test on the raw JSON. A response written as "code":
                // "1", with a space, does not match and falls through to Utils.MoreApp.
                if (Utils.response != null && !Utils.response.isEmpty() && Utils.response.contains("\"code\":\"1\"")) {
                    startActivity(new Intent(MainActivity.this, MoreAppActivity.class));
                } else {
                    Utils.MoreApp(MainActivity.this);
                }
            } else {
                Utils.MoreApp(MainActivity.this);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the AppNext native ad is tracked here; it stays null if no AppNext native ad was
        // requested.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
