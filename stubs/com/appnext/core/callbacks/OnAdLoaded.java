// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded(String bannerId, com.appnext.core.AppnextAdCreativeType creativeType);
}
