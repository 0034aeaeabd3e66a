// Stand-in for the Facebook Audience Network class AdChoicesView: no ad network exists here, so it
// is an empty view that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
