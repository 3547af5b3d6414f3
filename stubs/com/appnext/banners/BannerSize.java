// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
package com.appnext.banners;

public enum BannerSize {
    BANNER, LARGE_BANNER, MEDIUM_RECTANGLE
}
