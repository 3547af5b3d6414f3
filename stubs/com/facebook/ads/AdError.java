// Stand-in for Facebook Audience Network, which no registry here serves: a plain placeholder, no ads.
package com.facebook.ads;

public class AdError {

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
