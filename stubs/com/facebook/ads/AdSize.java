// Stand-in for Facebook Audience Network, which no registry here serves: a plain placeholder, no ads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
