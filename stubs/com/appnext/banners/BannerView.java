// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
// A load answers later on the main thread: with a placement, a placeholder that shows as an ad; without, onError.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerView extends FrameLayout {

    public String placementId;
    public BannerSize bannerSize;
    public BannerListener bannerListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (bannerListener != null) bannerListener.onError(new AppnextError("No placement id"));
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad (" + bannerSize + ")");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.rgb(255, 214, 102));
            removeAllViews();
            addView(placeholder);
            if (bannerListener != null) bannerListener.onAdLoaded(placementId, AppnextAdCreativeType.STATIC);
        });
    }
}
