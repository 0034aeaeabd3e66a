// Stand-in for the Google Mobile Ads SDK class AdLoader: no ad network exists here, so no native ad
// ever fills; loadAd answers the builder's AdListener with onAdFailedToLoad, posted to the main
// looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private static final int ERROR_CODE_NO_FILL = 3;

    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped, so onContentAdLoaded never runs; the real builder keeps it.
         */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener onContentAdLoaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
