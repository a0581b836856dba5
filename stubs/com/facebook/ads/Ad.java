// Stand-in for Facebook's Audience Network SDK (ad service): any ad.
package com.facebook.ads;

public interface Ad {
}
