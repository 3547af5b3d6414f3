// Stand-in for Facebook Audience Network, which no registry here serves: a plain placeholder, no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public enum Type {HEIGHT_50, HEIGHT_100}

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return Loader.placeholder(context, "Ad " + nativeBannerAd.placementId + " " + type);
    }
}
