// Stand-in for the Appnext ad SDK, which no registry here serves: a plain placeholder, no ads.
package com.appnext.base;

import android.content.Context;

public class Appnext {

    public static void init(Context context) {
    }
}
