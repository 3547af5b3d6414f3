// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
package com.appnext.core;

public class AppnextError {

    public final String message;

    public AppnextError(String message) {
        this.message = message;
    }
}
