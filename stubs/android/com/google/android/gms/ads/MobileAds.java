// Stand-in for Google Mobile Ads (play-services-ads), an ad service that no registry here serves: initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
