// Stand-in for the Google Mobile Ads SDK class AdSize: no ad network exists here, so a size is only
// a marker.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
