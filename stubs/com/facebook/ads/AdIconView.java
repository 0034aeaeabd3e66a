// Stand-in for the Facebook Audience Network class AdIconView: no ad network exists here, so it is
// an empty view that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
