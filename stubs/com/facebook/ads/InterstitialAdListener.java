// Stand-in for Facebook Audience Network, which no registry here serves: a plain placeholder, no ads.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
