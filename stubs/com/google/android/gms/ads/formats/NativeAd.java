// Stand-in for the Google Mobile Ads SDK class formats.NativeAd: no ad network exists here, so no
// native ad or image is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
