// Stand-in for the Facebook Audience Network class AudienceNetworkAds: no ad network exists here,
// so there is nothing to initialise.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
