// Stand-in for the Google Mobile Ads SDK class AdListener: no ad network exists here, so the only
// callback the stand-ins ever make is onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
