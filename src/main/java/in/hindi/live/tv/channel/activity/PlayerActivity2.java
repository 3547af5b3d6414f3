/*
 * Plays one channel stream in the embedded player view and lets the user step through a channel
 * list passed in the launching intent. Previous and next clicks move currentPosition, and
 * updateVideo either hands the entry elsewhere by its type code or sets it as the player source.
 * Ads load through a fallback chain: a Facebook native ad, then an Appnext native ad, then an
 * Appnext banner, each shown in its own container. Orientation changes resize the player frame,
 * and lifecycle callbacks pause or stop the player depending on API level.
 */
package in.hindi.live.tv.channel.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.potyvideo.library.AndExoPlayerView;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.comman.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Registered as the click listener for the back, previous and next images in initViews, so onClick
 * tells them apart by reference.
 */
public class PlayerActivity2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Hold the entry now playing; updateVideo overwrites both whenever currentPosition moves, and
     * onRestart reuses videoUrl to reload the stream.
     */
    public String videoUrl = "", channelName = "";
    public AndExoPlayerView playerView;
    public NativeAd nativeAd;
    /**
     * Index into the three parallel lists below; onClick keeps it between 0 and videoUrls.size() -
     * 1.
     */
    public int currentPosition = 0;

    public ImageView backButton, previousButton, nextButton, nativeIcon;
    public TextView titleText, nativeTitle, ratingText, descriptionText;
    public LinearLayout arrowLayout, actionBarLayout, adLayout1, adLayout2, adLayout3;

    public CoordinatorLayout coordinatorLayout;
    public FrameLayout playerFrame;
    public View bottomView;
    /**
     * Parallel lists from the intent where index i of each describes the same channel; updateVideo
     * reads all three at currentPosition, so a shorter names or types list makes it throw
     * IndexOutOfBoundsException.
     */
    public ArrayList<String> videoUrls, videoNames, videoTypes;

    public NativeAdView nativeAdView;
    public MediaView nativeMediaView;
    public ProgressBar progressBar;
    /**
     * Views registered with the Appnext native ad so that taps on them count as ad clicks;
     * initViews fills it with the install button and the media view.
     */
    public ArrayList<View> clickableViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, since every findViewById there looks up views in this layout.
        setContentView(R.layout.activity_player_2);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initialise variables
        initViews();

        // load ads
        loadAds();

        // Extras: youtube_id is the stream URL played here, channel_name the title, position the
        // index as a decimal string, and video_url, video_name and video_type the channel lists.
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("youtube_id");
            channelName = intent.getStringExtra("channel_name");
            titleText.setText(channelName);

            // set playing url in player
            HashMap<String, String> headers = new HashMap<>();
            // Every setSource call in this class sends this same fixed User-Agent header with the
            // stream request.
            headers.put("User-Agent", "My User Agent");
            playerView.setSource(videoUrl, headers);

            // Throws NullPointerException if the position extra is absent and
            // NumberFormatException if it is not a decimal integer, so launchers must send it as a
            // string such as "3".
            currentPosition = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("position")));
            videoUrls = intent.getStringArrayListExtra("video_url");
            videoNames = intent.getStringArrayListExtra("video_name");
            videoTypes = intent.getStringArrayListExtra("video_type");

            if (videoUrls != null && videoUrls.size() > 0) {
                // The arrows appear only when the shared visibility flag is exactly "true"; null,
                // empty or any other value hides them.
                if (Utils.visibility != null && !Utils.visibility.isEmpty() && Utils.visibility.equals("true"))
                    arrowLayout.setVisibility(View.VISIBLE);
                else
                    arrowLayout.setVisibility(View.GONE);

                // Dim the arrow that cannot move further: with 5 URLs and position 4 next fades to
                // 0.3 alpha, with position 0 previous fades, and a one-entry list dims both.
                if (currentPosition == videoUrls.size() - 1) nextButton.setAlpha(0.3f);
                else nextButton.setAlpha(1);
                if (currentPosition == 0) previousButton.setAlpha(0.3f);
                else previousButton.setAlpha(1);
            } else {
                // Without a list there is nothing to step through, so the arrows are hidden
                // regardless of the visibility flag.
                arrowLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape are handled; any other orientation value leaves the layout
        // unchanged.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        }
    }

    // native ads
    public final void loadFacebookNativeAd() {
        // Hide the other two ad containers first; adLayout1 itself is shown only once onAdLoaded
        // runs.
        adLayout2.setVisibility(View.GONE);
        adLayout3.setVisibility(View.GONE);

        final com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.fb_native_id));

        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On any load failure, fall through to the Appnext native ad, the next step in the
                // chain.
                loadAppnextNativeAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLayout1.setVisibility(View.VISIBLE);
                // Render the AdView
                View adView = com.facebook.ads.NativeAdView.render(PlayerActivity2.this, fbNativeAd);
                // The ad view rendered from the SDK template fills adLayout1 in both directions.
                adLayout1.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Loading is asynchronous; the listener above decides which container ends up visible.
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    public final void loadAppnextNativeAd() {
        // Hide the Facebook and banner slots; adLayout2 appears only when an Appnext ad arrives.
        adLayout1.setVisibility(View.GONE);
        adLayout3.setVisibility(View.GONE);

        // Kept in a field so that onDestroy can release it.
        nativeAd = new NativeAd(this, Utils.placement_native);
        nativeAd.setPrivacyPolicyColor(0);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(NativeAd nativeAd) {
                super.adImpression(nativeAd);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                super.onAdClicked(nativeAd);
            }

            @Override
            public void onAdLoaded(NativeAd ad, AppnextAdCreativeType bannerCreativeType) {
                super.onAdLoaded(ad, bannerCreativeType);
                // Fill the prepared native layout with the ad's icon, title, media, rating and
                // description, then register the clickable views and the whole NativeAdView with
                // the ad.
                adLayout2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                ad.downloadAndDisplayImage(nativeIcon, ad.getIconURL());
                nativeTitle.setText(ad.getAdTitle());
                ad.setMediaView(nativeMediaView);
                ratingText.setText(ad.getStoreRating());
                descriptionText.setText(ad.getAdDescription());
                ad.registerClickableViews(clickableViews);
                ad.setNativeAdView(nativeAdView);
            }

            @Override
            public void onError(NativeAd nativeAd, AppnextError error) {
                super.onError(nativeAd, error);
                // On failure, hide the spinner and the native slot and fall back to the Appnext
                // banner, the last step in the chain.
                progressBar.setVisibility(View.GONE);
                adLayout2.setVisibility(View.GONE);
                loadAppnextBanner();
            }
        });

        // Cache static creatives only, accept any creative type, and limit video creatives to
        // short, low-quality ones.
        NativeAdRequest adRequest = new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW);
        nativeAd.loadAd(adRequest);
    }

    // method invokes for set new channel
    public void updateVideo() {

        // Reads all three lists at the new index; the callers in onClick have already checked
        // currentPosition against videoUrls' bounds.
        String type = videoTypes.get(currentPosition);
        channelName = videoNames.get(currentPosition);
        videoUrl = videoUrls.get(currentPosition);
        titleText.setText(channelName);

        // change direct link or youtube link or web url
        if (!type.isEmpty() && !type.equals("2") && videoUrl != null && !videoUrl.isEmpty()) {
            openVideo(type);
        }

        // Same arrow dimming as in onCreate, recomputed for the new index.
        if (currentPosition == videoUrls.size() - 1) nextButton.setAlpha(0.3f);
        else nextButton.setAlpha(1);
        if (currentPosition == 0) previousButton.setAlpha(0.3f);
        else previousButton.setAlpha(1);

        // set playing url in player
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "My User Agent");
        playerView.setSource(videoUrl, headers);
    }

    /**
     * Dispatches on the current entry's type code. "0" opens the YouTube app with the entry as a
     * video id, falling back to the YouTube watch page when no app handles vnd.youtube. "1" opens
     * PlayerActivity with the full lists and finishes this one. "3" opens PlayerActivity3, which
     * loads the URL in a WebView. "4" opens the URL with ACTION_VIEW and toasts if nothing handles
     * it. Any other code does nothing.
     */
    public final void openVideo(String type) {
        if (!type.isEmpty() && type.equals("0")) {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoUrls.get(currentPosition)));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoUrls.get(currentPosition)));
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        } else if (!type.isEmpty() && type.equals("1")) {
            Intent i = new Intent(this, PlayerActivity.class);
            i.putExtra("channel_name", videoNames.get(currentPosition));
            i.putExtra("youtube_id", videoUrls.get(currentPosition));
            i.putExtra("position", String.valueOf(currentPosition));

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("video_url", videoUrls);
            bundle.putStringArrayList("video_name", videoNames);
            bundle.putStringArrayList("video_type", videoTypes);
            i.putExtras(bundle);

            startActivity(i);
            // Finishing removes this activity, so pressing back from PlayerActivity does not
            // return here.
            finish();

        } else if (!type.isEmpty() && type.equals("3")) {
            Intent intent = new Intent(this, PlayerActivity3.class);
            intent.putExtra("channel_name", videoNames.get(currentPosition));
            intent.putExtra("youtube_id", videoUrls.get(currentPosition));
            intent.putExtra("position", String.valueOf(currentPosition));
            // Unlike type "1", this activity stays open underneath and no channel lists are passed
            // along.
            startActivity(intent);

        } else if (!type.isEmpty() && type.equals("4")) {
            Uri uri = Uri.parse(videoUrls.get(currentPosition));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Final fallback in the chain: a medium-rectangle banner found in this layout, shown through
     * adLayout3 after the other two slots are hidden.
     */
    public final void loadAppnextBanner() {
        adLayout1.setVisibility(View.GONE);
        adLayout2.setVisibility(View.GONE);
        // Find the banner view in the current layout
        BannerView banner = findViewById(R.id.banner);
        // Set PlacementID
        banner.setPlacementId(Utils.placement_banner);
        // Set BannerSize
        banner.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
        // Load BannerAd
        banner.loadAd(new BannerAdRequest());
        // If the banner fails too, all three ad slots are hidden and the screen shows no ad.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded(String bannerId, AppnextAdCreativeType bannerCreativeType) {
                super.onAdLoaded(bannerId, bannerCreativeType);
                adLayout3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                adLayout1.setVisibility(View.GONE);
                adLayout2.setVisibility(View.GONE);
                adLayout3.setVisibility(View.GONE);
            }
        });
    }

    // load ads
    public void loadAds() {
        // Offline: show an indefinite snackbar whose RETRY action calls loadAds again, repeating
        // the check until a network is available.
        if (!Utils.isNetworkConnected(this)) {
            Snackbar snackBar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> loadAds());
            snackBar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackBar.show();
            snackBar.setActionTextColor(Color.YELLOW);
            View snackView = snackBar.getView();
            TextView textView = snackView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        } else {
            // Utils.ad_type_native picks where the chain starts; a value other than these four
            // cases loads no ad.
            switch (Utils.ad_type_native) {
                case "FB":
                    loadFacebookNativeAd();
                    break;
                case "AppNext":
                    loadAppnextNativeAd();
                    break;
                case "AppNextBanner":
                    loadAppnextBanner();
                    break;
                // "Both" alternates networks through the static Utils.is_native_fb flag, which
                // outlives this instance: when the flag is true, Facebook loads and the flag flips
                // to false, so the next load starts with Appnext.
                case "Both":
                    if (Utils.is_native_fb) loadFacebookNativeAd();
                    else loadAppnextNativeAd();
                    Utils.is_native_fb = !Utils.is_native_fb;
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == previousButton) {
            // Previous does nothing at index 0 and next does nothing at the last index, which
            // keeps currentPosition in range for updateVideo.
            if (currentPosition > 0) {
                currentPosition = currentPosition - 1;
                updateVideo();

                // An interstitial is requested after a channel change only when is_view_ads_btn is
                // exactly "true".
                if (Utils.is_view_ads_btn != null && !Utils.is_view_ads_btn.isEmpty() && Utils.is_view_ads_btn.equals("true"))
                    Utils.viewInterstitialAds(PlayerActivity2.this);
            }
        } else if (v == nextButton) {
            if (currentPosition < videoUrls.size() - 1) {
                currentPosition = currentPosition + 1;
                updateVideo();

                if (Utils.is_view_ads_btn != null && !Utils.is_view_ads_btn.isEmpty() && Utils.is_view_ads_btn.equals("true"))
                    Utils.viewInterstitialAds(PlayerActivity2.this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below, the player is only paused here and resumed in onResume; on newer
        // versions it is stopped in onStop and its source is reloaded in onRestart.
        if (Build.VERSION.SDK_INT <= 23) playerView.pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > 23) playerView.stopPlayer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The player stopped in onStop is given its stream again.
        if (Build.VERSION.SDK_INT > 23) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "My User Agent");
            playerView.setSource(videoUrl, headers);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT <= 23) playerView.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop playback and release the Appnext native ad, if one was created, when the activity
        // is destroyed.
        playerView.stopPlayer();
        if (nativeAd != null) nativeAd.destroy();
    }

    public final void initViews() {
        // Runs right after setContentView; all later code assumes these fields are non-null.
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        actionBarLayout = findViewById(R.id.lyt_action_bar);
        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.txt_title);
        playerView = findViewById(R.id.andExoPlayerView);
        playerFrame = findViewById(R.id.frm_layout);
        arrowLayout = findViewById(R.id.lyt_arrow);

        previousButton = findViewById(R.id.img_previous);
        nextButton = findViewById(R.id.img_next);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        bottomView = findViewById(R.id.view_bottom);

        adLayout1 = findViewById(R.id.lyt_ad_view_1);
        adLayout2 = findViewById(R.id.lyt_ad_view_2);
        adLayout3 = findViewById(R.id.lyt_ad_view_3);

        // native ads
        nativeAdView = findViewById(R.id.na_view);
        nativeIcon = findViewById(R.id.na_icon);
        nativeTitle = findViewById(R.id.na_title);
        nativeMediaView = findViewById(R.id.na_media);
        progressBar = findViewById(R.id.progressBar);
        Button nativeButton = findViewById(R.id.install);
        ratingText = findViewById(R.id.rating);
        descriptionText = findViewById(R.id.description);

        // Only the install button and the media view are registered as clickable for the Appnext
        // ad; the title, icon and text views are not.
        clickableViews = new ArrayList<>();
        clickableViews.add(nativeButton);
        clickableViews.add(nativeMediaView);

        backButton.setOnClickListener(this);
    }

    // Toggle fullscreen mode
    public final void enterFullscreen() {
        // The player frame fills its parent, FLAG_LAYOUT_NO_LIMITS lets the window extend past the
        // screen bounds, and the action bar and bottom view are hidden.
        ViewGroup.LayoutParams layoutParams = playerFrame.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(getWindow().getAttributes());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        actionBarLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    public final void exitFullscreen() {
        ViewGroup.LayoutParams layoutParams = playerFrame.getLayoutParams();
        // Back to a fixed 202dp frame height converted to pixels for the screen density; at
        // density 2.0 that is 404 px.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 202, getResources().getDisplayMetrics());

        getWindow().setAttributes(getWindow().getAttributes());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        actionBarLayout.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

}
