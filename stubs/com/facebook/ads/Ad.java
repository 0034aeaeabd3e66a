// Stand-in for the Facebook Audience Network interface Ad: no ad network exists here; it only
// names the ad a callback is about.
package com.facebook.ads;

public interface Ad {
}
