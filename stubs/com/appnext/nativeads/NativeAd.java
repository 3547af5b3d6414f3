// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
// A load answers later on the main thread: with a placement, onAdLoaded with placeholder content; without, onError.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

import java.util.List;

public class NativeAd {

    public final Context context;
    public final String placementId;
    public NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored, and the listener is read only when the post runs, so one set just
     * after loadAd still gets the answer.
     */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (placementId == null || placementId.isEmpty()) adListener.onError(this, new AppnextError("No placement id"));
            else adListener.onAdLoaded(this, AppnextAdCreativeType.STATIC);
        });
    }

    public String getIconURL() {
        return "";
    }

    public String getAdTitle() {
        return "Ad";
    }

    public String getStoreRating() {
        return "";
    }

    public String getAdDescription() {
        return "Placeholder ad " + placementId;
    }

    /**
     * Ignores the url and sets a flat colour, where the Appnext SDK downloads the image from that
     * url.
     */
    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setImageDrawable(new ColorDrawable(Color.rgb(255, 214, 102)));
    }

    public void setMediaView(MediaView mediaView) {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 214, 102));
        mediaView.removeAllViews();
        mediaView.addView(placeholder);
    }

    public void registerClickableViews(List<View> views) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }

    public void destroy() {
        adListener = null;
    }
}
