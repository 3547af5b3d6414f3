// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC
}
