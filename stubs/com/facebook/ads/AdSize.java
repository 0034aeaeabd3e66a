// Stand-in for the Facebook Audience Network class AdSize: no ad network exists here, so a size is
// only a marker.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
