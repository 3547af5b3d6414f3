// Stand-in for Facebook Audience Network, which no registry here serves: a plain placeholder, no ads.
package com.facebook.ads;

import android.content.Context;

/**
 * Loading makes no network request here: a non-empty placement id reports loaded later on the main
 * thread.
 */
public class NativeAd implements Ad {

    public final String placementId;
    public boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        Loader.load(this, placementId, config.listener, () -> loaded = true);
    }

    public static class NativeLoadAdConfig {
        public NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
