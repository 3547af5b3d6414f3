// Stand-in for Facebook Audience Network, which no registry here serves: a plain placeholder, no ads.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
