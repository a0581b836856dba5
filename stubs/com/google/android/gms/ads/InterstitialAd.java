// Stand-in for the AdMob SDK (ad service): no ad is fetched or drawn. Every call is logged,
// loadAd reports a load, and show reports the ad as opened.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    static final String TAG = "AdMob";
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        Log.i(TAG, "new InterstitialAd");
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        Log.i(TAG, "setAdListener");
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId);
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        Log.i(TAG, "isLoaded " + loaded);
        return loaded;
    }

    public void show() {
        Log.i(TAG, "show " + adUnitId);
        listener.onAdOpened();
    }
}
