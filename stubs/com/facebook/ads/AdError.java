// Stand-in for the Facebook Audience Network class AdError: no ad network exists here, so every
// load fails with this error (no fill).
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
