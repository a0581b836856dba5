// Stand-in for the Unity Ads SDK (ad service): no ad is fetched or drawn. Every call is logged;
// after initialize each placement asked about is reported ready, and show reports a start and a
// completed finish.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    static final String TAG = "UnityAds";
    private static final Set<String> placements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        Log.i(TAG, "isReady " + placementId + " " + (listener != null));
        placements.add(placementId);
        return listener != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        Log.i(TAG, "initialize " + gameId + " testMode " + testMode);
        listener = adsListener;
        for (String placementId : placements.toArray(new String[0])) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        Log.i(TAG, "show " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
