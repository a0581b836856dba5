// Stand-in for Facebook's Audience Network SDK (ad service): no ad is fetched or drawn. Every
// call is logged, loadAd reports a load, and show reports the ad as displayed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    static final String TAG = "Facebook";
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        Log.i(TAG, "new InterstitialAd " + placementId);
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        Log.i(TAG, "setAdListener");
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        Log.i(TAG, "isAdLoaded " + loaded);
        return loaded;
    }

    public void show() {
        Log.i(TAG, "show " + placementId);
        listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + placementId);
        loaded = false;
    }
}
