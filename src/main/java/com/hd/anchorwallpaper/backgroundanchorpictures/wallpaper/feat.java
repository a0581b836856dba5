/*
 * Loads, shows and counts interstitial ads from one of three networks (AdMob, Facebook Audience
 * Network or Unity Ads), picked by comparing adType with network names stored in the "skipping"
 * preferences. loadSettings and setAdType must both run before any load. After that, either
 * loadAndShow loads an ad and shows it as soon as it arrives, or preload fills separate slots that
 * isPreloaded checks and showPreloaded later shows. Both show paths count a show for today, then
 * either call showAd directly or start the largest activity for a countdown; the host hands that
 * activity's result to onCountdownResult, which calls showAd. All state is static and shared, so a
 * newer load overwrites the placement, activity and Unity ids that an earlier pending listener
 * will later read.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class feat{
    /**
     * Same object as currentActivity. Load callbacks use it as the Toast context, and showLoaded
     * uses it as the Intent context.
     */
    private static Context activityContext;
    /**
     * unityType, facebookType and admobType hold network names read from the "huron", "kazaa" and
     * "surrounded" prefs. Each method compares adType with them in the order AdMob, Facebook,
     * Unity, so if two names are equal the earlier branch wins.
     */
    private static String unityType;
    private static String facebookType;
    private static String admobType;
    private static String adType;
    /**
     * Removed from java.sql.Date strings to form the yyyymmdd part of the per-day counter keys.
     */
    private static String dateSeparator;
    private static String errorSuffix;
    /**
     * Default for every string pref read, and the replacement text for dateSeparator.
     */
    private static String empty;
    private static String limitDefault;
    /**
     * Number of load requests from loadAndShow and preload since loadSettings first ran. It is
     * never decremented, so after one load isPreloaded never fails on it again.
     */
    private static int loadCount;
    /**
     * Request code for the countdown activity. onCountdownResult shows the ad only for this code.
     */
    private static int adRequestCode;
    /**
     * Activity of the latest load. Listeners, showLoaded and the Unity path of showAd start from
     * it, and isPreloaded and showPreloaded compare its class name with the caller's.
     */
    private static Activity currentActivity;
    /**
     * facebookAd is the slot filled by loadAndShow and facebookInterstitial the slot filled by
     * preload; showAd picks one of them by adLoaded.
     */
    private static InterstitialAd facebookAd, facebookInterstitial;
    /**
     * Preload slot for AdMob, read by isPreloaded and showAd.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Slot for AdMob filled by loadAndShow.
     */
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    private static AdRequest adRequest;
    /**
     * unityGameId and unityPlacement come from loadAndShow's key, and the two Preload ids come
     * from preload's key. loadPlacement and preloadPlacement name the placement under which each
     * path's clicks are counted.
     */
    public static String unityGameId = "", unityPlacement = "", lastPlacement, shownPlacement, preloadPlacement, loadPlacement, unityPreloadGameId = "", unityPreloadPlacement = "";
    /**
     * Caller of showPreloaded; it launches the countdown for preloaded ads.
     */
    private static Activity hostActivity;
    /**
     * Set only by showPreloaded, yet used as the Toast context in isPreloaded and showAd.
     */
    private static Context appContext;
    /**
     * Set to true by showLoaded and to false by showPreloaded. showAd reads it to choose between
     * the loadAndShow slots and the preload slots, so the latest of these two calls decides what
     * is shown.
     */
    private static boolean adLoaded = false;
    /**
     * Reassigned from the passed activity on most calls. showAd and the ad callbacks use whatever
     * instance was stored last.
     */
    private static SharedPreferences prefs;

    /**
     * adType is matched with equals against the names loadSettings reads unchanged, so those names
     * must be lowercase to match. Until this runs adType is null, and the load methods throw
     * inside their try and only log.
     */
    public static void setAdType(String network) {
        // For example "AdMob" becomes "admob".
        adType = network.toLowerCase();
    }

    /**
     * Reads network names and messages from prefs. The body runs only while facebookType is null;
     * every read falls back to empty, so after the first run facebookType is non-null and later
     * calls do nothing. loadCount is reset only on that first run.
     */
    public static void loadSettings(Activity activity){
        if (facebookType == null){
            prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            // Appended to load errors in logs and toasts.
            errorSuffix = prefs.getString("loads",empty);
            limitDefault = prefs.getString("childs",empty);
            facebookType = prefs.getString("kazaa",empty);
            admobType = prefs.getString("surrounded",empty);
            unityType = prefs.getString("huron", empty);
            // Falls back to "childs" when "limits" is absent. If both are absent, parseInt("")
            // throws NumberFormatException out of loadSettings.
            adRequestCode = Integer.parseInt(prefs.getString("limits",limitDefault));

            // java.sql.Date.toString gives yyyy-mm-dd, which becomes yyyymmdd in every per-day
            // key. loadSettings must run before any key is built, since String.replace throws on a
            // null target.
            dateSeparator = "-";
        }

    }

    /**
     * Returns today's show count for a placement, or for the total when the suffix stored in the
     * "indra" pref is passed; showPreloaded and showLoaded write these keys. For placement "home"
     * the key is "brijmohan" + yyyymmdd + "home", so the count starts from 0 each calendar day.
     * dateSeparator must already be set by loadSettings.
     */
    public static long showCount(Activity activity,String adKeyToLoad){
        String key = "brijmohan" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + adKeyToLoad;
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        return Long.valueOf(prefs.getLong(key, 0));
    }

    /**
     * Today's click count, with the same key layout under "admits". Ad clicks, leave-app events
     * and Unity completed or errored finishes add to it.
     */
    public static long clickCount(Activity activity,String adKeyToLoad){
        String key = "admits" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + adKeyToLoad;
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        return Long.valueOf(prefs.getLong(key, 0));
    }

    /**
     * Records one more load attempt under "nationals"+key and says whether it is due. For example,
     * with showAfterInit 2 and showInterval 3, attempts 1 and 2 fail, attempt 3 passes (a = 0),
     * attempts 4 and 5 fail and attempt 6 passes, as long as the "australia"+key value stays below
     * drawLimit. The counter is stored before the check, so failed attempts still advance it.
     * Unlike the show and click keys it has no date, so it never restarts. A showInterval of 0
     * makes the remainder throw ArithmeticException.
     */
    public static Boolean passesFrequencyGate(Activity activity,String key,Long showAfterInit,Long showInterval,Long drawLimit){
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String loadKey = "nationals" + key;
        Long currentLoad = Long.valueOf(prefs.getLong(loadKey,0))+1;
        editor.putLong(loadKey,currentLoad);
        editor.apply();
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        Long draw = prefs.getLong("australia" + key,0);
        Long a = currentLoad - showAfterInit - 1;
        if (currentLoad > showAfterInit &&  (a%showInterval)==0 && draw < drawLimit)
            return true;
        else
            return false;
    }

    /**
     * Loads an interstitial and, once it is loaded, hands it to showLoaded to be shown. The
     * placement is kept in loadPlacement for the click counters.
     */
    public static void loadAndShow(String adKey, Activity activity, Long minWatch, String placementIn){
        // Set before the try so that the catch block can read the "harper" flag.
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            activityContext = activity;
            loadPlacement = placementIn;
            lastPlacement = placementIn;
            // Incremented before the load result is known; isPreloaded only treats non-zero as "a
            // load was requested".
            loadCount++;
            if (adType.equals(admobType)) {
                // Each call replaces admobAd with a new object. The onAdLoaded check below tests
                // this static field, not the ad that fired.
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        if (admobAd != null) {
                            // Gets currentActivity rather than this method's activity, so if
                            // another load ran meanwhile its activity is used. minWatch and
                            // placementIn are this call's values.
                            showLoaded(currentActivity, minWatch, placementIn);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        System.out.println(errorCode + errorSuffix);
                        // Toasts appear only when the "harper" pref is true. The same flag gates
                        // every toast in this class and is also passed to UnityAds.initialize as
                        // its test-mode argument.
                        if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor editor = prefs.edit();
                        // Adds one click for today twice: once under loadPlacement, which holds
                        // the latest load's placement, and once under the suffix from the "indra"
                        // pref, which every click path also increments. clickCount reads either
                        // key back.
                        String keyStr = new Date(System.currentTimeMillis()).toString();
                        String key = "admits" + keyStr.replace(dateSeparator, empty) + loadPlacement;
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onAdClosed() {
                    }

                });
                admobAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // Slot for Facebook filled by loadAndShow; showAd shows it when adLoaded is true.
                facebookAd = new InterstitialAd(activity, adKey);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        if (facebookAd != null) {
                            showLoaded(currentActivity, minWatch, placementIn);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two click counters as the AdMob leave-app callback above.
                        SharedPreferences.Editor editor = prefs.edit();
                        String keyStr = new Date(System.currentTimeMillis()).toString();
                        String key = "admits" + keyStr.replace(dateSeparator, empty) + loadPlacement;
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } else if(adType.equals(unityType)) {
                // Unity key format: "<gameId>#<placementId>"
                String[] temp = adKey.split("#");
                // Cleared first, so a key that does not split into exactly two parts leaves both
                // ids empty. "123#video" gives game id "123" and placement "video", while "123",
                // "123#" or "1#2#3" lead to the "caves" toast below.
                unityGameId = "";
                unityPlacement = "";
                if (temp.length == 2) {
                    unityGameId = temp[0];
                    unityPlacement = temp[1];
                    // When the placement is already ready, initialize is skipped and the ad goes
                    // to showLoaded at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // Initializes with this listener each time the placement is not ready.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Completed and errored finishes both add to today's click
                                // counters; a skipped finish adds nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String keyStr = new Date(System.currentTimeMillis()).toString();
                                    String key = "admits" + keyStr.replace(dateSeparator, empty) + loadPlacement;
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);

                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String keyStr = new Date(System.currentTimeMillis()).toString();
                                    String key = "admits" + keyStr.replace(dateSeparator, empty) + loadPlacement;
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // As unityPlacement is static, the placement awaited here is
                                // whatever was set last, not the one from this call.
                                if(placementId.equals(unityPlacement)) {
                                    showLoaded(currentActivity, minWatch, placementIn);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String p0) {

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("harper",false));
                    } else {
                        showLoaded(currentActivity, minWatch, placementIn);
                    }
                } else {
                    // Reached only for a malformed Unity key. A network name that matches none of
                    // the three does nothing in this method.
                    if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, prefs.getString("caves",empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Any exception ends here, for example a null adType or a null adKey in the Unity
            // branch. It is printed, and toasted only under "harper".
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preload variant: loads into admobInterstitial, facebookInterstitial or unityPreloadPlacement
     * without showing. The ad is shown later by showPreloaded, and the placement is kept in
     * preloadPlacement.
     */
    public static void preload(String adKey, Activity activity, String placement){
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            activityContext = activity;
            feat.preloadPlacement = placement;
            lastPlacement = placement;
            // Counted like loadAndShow, so after either kind of load isPreloaded passes its
            // loadCount check.
            loadCount++;
            if (adType.equals(admobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    // Nothing is shown on load: the ad waits in admobInterstitial until
                    // isPreloaded reports it and showPreloaded leads to showAd.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.e("andorra", errorCode + errorSuffix);
                        if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor editor = prefs.edit();
                        String keyStr = new Date(System.currentTimeMillis()).toString();
                        // Clicks on preloaded ads are counted under preloadPlacement, the latest
                        // preload's placement, plus the "indra" total.
                        String key = "admits" + keyStr.replace(dateSeparator, empty) + preloadPlacement;
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {
                    }

                });
                admobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // Preload slot for Facebook; isPreloaded asks it isAdLoaded.
                facebookInterstitial = new InterstitialAd(activity, adKey);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                        Log.e("andorra",adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Empty: readiness is checked later through isAdLoaded.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String keyStr = new Date(System.currentTimeMillis()).toString();
                        String key = "admits" + keyStr.replace(dateSeparator, empty) + preloadPlacement;
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                        editor.putLong(key, prefs.getLong(key,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();
            } else if(adType.equals(unityType)) {
                // Unity key format: "<gameId>#<placementId>"
                String[] temp = adKey.split("#");
                // Unlike loadAndShow, a malformed key only leaves both ids empty, and an
                // already-ready placement skips initialize with no further step. isPreloaded later
                // asks Unity whether unityPreloadPlacement is ready.
                unityPreloadGameId = "";
                unityPreloadPlacement = "";
                if (temp.length == 2) {
                    unityPreloadGameId = temp[0];
                    unityPreloadPlacement = temp[1];
                    if (!UnityAds.isReady(unityPreloadPlacement)) {
                        UnityAds.initialize(currentActivity, unityPreloadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String p0) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Same counting rule as loadAndShow's Unity listener, but keyed by
                                // preloadPlacement.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String keyStr = new Date(System.currentTimeMillis()).toString();
                                    String key = "admits" + keyStr.replace(dateSeparator, empty) + preloadPlacement;
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String keyStr = new Date(System.currentTimeMillis()).toString();
                                    String key = "admits" + keyStr.replace(dateSeparator, empty) + preloadPlacement;
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    key = "admits" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                                    editor.putLong(key, prefs.getLong(key,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("skipping",Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("harper",false));
                    }
                }

            } else {
                // Reached only when adType matches none of the three names.
                if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, activityContext.getSharedPreferences("skipping",Context.MODE_PRIVATE).getString("caves",empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // Preload errors are also logged under the "andorra" tag, with errorSuffix appended.
            Log.e("andorra",ex.getMessage()+errorSuffix);
            if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when all of these hold: a load has set currentActivity, the caller is of
     * the same activity class, at least one load was requested, and the preload slot for adType
     * reports a loaded ad. Only preload slots are checked, so an ad fetched by loadAndShow never
     * counts here. Any exception returns false.
     */
    public static boolean isPreloaded(Activity activity) {
        if (currentActivity == null) {
            return false;
        } else {
            if (activity == null) {
                return false;
            }
            prefs = activity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
            // Compares class names, not instances, so a recreated activity of the same class still
            // matches.
            if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
                return false;
            } else {
                try {
                    if (loadCount == 0) {
                        return false;
                    } else {
                        if (adType.equals(admobType)) {

                            if (admobInterstitial == null) {
                                return false;
                            }
                            // A fresh AdMob object reports false until its ad has loaded.
                            return admobInterstitial.isLoaded();
                        } else if (adType.equals(facebookType)) {

                            if (facebookInterstitial == null) {
                                return false;
                            }

                            return facebookInterstitial.isAdLoaded();
                        } else if (adType.equals(unityType)) {
                            // Clears loadAndShow's Unity ids as a side effect, so its pending ready
                            // listener no longer matches any placement.
                            unityGameId = "";
                            unityPlacement = "";
                            return UnityAds.isReady(unityPreloadPlacement);
                        } else {
                            // Unknown network name: toast under "harper", then false.
                            if (prefs.getBoolean("harper",false)) Toast.makeText(appContext, prefs.getString("caves",empty), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("andorra",ex.getMessage()+errorSuffix);
                    if (prefs.getBoolean("harper",false)) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
    }

    /**
     * Shows the preloaded ad. adLoaded=false makes showAd use the preload slots. currentActivity
     * must be set by an earlier load, or the class check throws into the catch.
     */
    public static void showPreloaded(Activity activity,long minWatch, String placementIn) {
        prefs = activity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
        adLoaded = false;
        try {
            hostActivity = activity;
            appContext = activity.getApplicationContext();
            // An activity of another class than the latest load blocks the show with the "yellow"
            // message, and nothing is counted.
            if (!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if (prefs.getBoolean("harper",false)) Toast.makeText(appContext, prefs.getString("yellow", empty), Toast.LENGTH_LONG).show();
                return;
            } else {
                // The show is counted today under placementIn and the "indra" total before the ad
                // appears. A countdown that never returns RESULT_OK, or a null slot in showAd,
                // still counts as a show.
                shownPlacement = placementIn;
                SharedPreferences.Editor editor = prefs.edit();
                String keyStr = new Date(System.currentTimeMillis()).toString();
                String key = "brijmohan" + keyStr.replace(dateSeparator, empty) + placementIn;
                editor.putLong(key, prefs.getLong(key,0) + 1);

                key = "brijmohan" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
                editor.putLong(key, prefs.getLong(key,0) + 1);

                editor.apply();
                prefs = activity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
                // A minWatch of 0 shows at once. Otherwise largest runs first and the ad appears
                // only when it returns RESULT_OK through onCountdownResult.
                if (minWatch != 0) {
                    // The countdown gets minWatch as the long extra "numbers" and the "madhusudan"
                    // pref string. The Intent is built on the application context but started from
                    // hostActivity. Unlike showLoaded, "stringent" is not set from "moderators"
                    // here.
                    Intent intent = new Intent(appContext, largest.class);
                    intent.putExtra("numbers", minWatch);
                    intent.putExtra("madhusudan", prefs.getString("madhusudan",empty));
                    // The host activity must pass onActivityResult to onCountdownResult, or the ad
                    // is never shown.
                    hostActivity.startActivityForResult(intent, adRequestCode);
                } else {
                    showAd();
                }
                return;
            }
        } catch (Exception ex) {
            Log.e("andorra", ex.getMessage()+errorSuffix);
            if (prefs.getBoolean("harper",false)) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Show step for loadAndShow's ads. adLoaded=true makes showAd use admobAd, facebookAd and
     * unityPlacement. The activity is launched from currentActivity, not from the argument.
     */
    public static void showLoaded(Activity activity, long minWatch, String placementIn) {

        // The activity argument serves only to reach prefs; launching uses currentActivity and
        // activityContext.
        prefs = activity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
        adLoaded = true;

        try {
            // Counts the show the same way as showPreloaded, but with no activity-class check.
            shownPlacement = placementIn;
            SharedPreferences.Editor editor = prefs.edit();
            String keyStr = new Date(System.currentTimeMillis()).toString();
            String key = "brijmohan" + keyStr.replace(dateSeparator, empty) + placementIn;
            editor.putLong(key, prefs.getLong(key,0) + 1);

            key = "brijmohan" + keyStr.replace(dateSeparator, empty) + prefs.getString("indra", empty);
            editor.putLong(key, prefs.getLong(key,0) + 1);

            editor.apply();
            prefs = activity.getSharedPreferences("skipping",Context.MODE_PRIVATE);
            if (minWatch != 0) {
                // "stringent" is set again with "housewares" in showAd just before the ad shows.
                prefs.edit().putString("stringent",prefs.getString("moderators",empty)).apply();
                Intent intent = new Intent(activityContext, largest.class);
                intent.putExtra("numbers", minWatch);
                intent.putExtra("madhusudan",prefs.getString("madhusudan",empty));
                currentActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showAd();
            }


        } catch (Exception ex) {
            // Unlike showPreloaded's catch, nothing is logged here.
            if (prefs.getBoolean("harper",false)) Toast.makeText(activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * For the current network, AdMob slots are only set to null, while Facebook ads are destroyed
     * and the fields keep pointing to them. Unity needs no step. A null adType does nothing, and a
     * name matching none of the three shows the "caves" toast under "harper".
     */
    public static void releaseAds(Activity activity) {
        try {
            if (adType != null) {
                if (adType.equals(admobType)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                    if (admobAd != null) {
                        admobAd = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookAd != null){
                        facebookAd.destroy();
                    }
                } else if (!adType.equals(unityType)) {
                    if (prefs.getBoolean("harper",false)) Toast.makeText(activity, prefs.getString("caves",empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Log.e("andorra",ex.getMessage());
            if (prefs.getBoolean("harper",false)) Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-private. Any other request code, or a result other than RESULT_OK, leaves the ad
     * unshown in its slot.
     */
    static void onCountdownResult(int requestCode, int resultCode, Intent data){
        // adRequestCode comes from the "limits" pref read in loadSettings.
        if(requestCode == adRequestCode && resultCode == Activity.RESULT_OK) {
            showAd();
        }
    }

    /**
     * Shows from the slot chosen by adLoaded: admobAd, facebookAd or unityPlacement when true, and
     * the preload slots when false. Just before each show it copies the "housewares" pref into
     * "stringent". When the AdMob or Facebook slot is null, neither the copy nor the show happens.
     * Unity is always asked to show from currentActivity, even when the placement string is empty.
     */
    static void showAd() {
        try {
            String messHouseware = prefs.getString("housewares",empty);
            if (adType.equals(admobType)) {
                if (adLoaded) {
                    if (admobAd != null) {
                        prefs.edit().putString("stringent",messHouseware).apply();
                        admobAd.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("stringent",messHouseware).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (adLoaded) {
                    if (facebookAd != null) {
                        prefs.edit().putString("stringent",messHouseware).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("stringent",messHouseware).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (adType.equals(unityType)) {

                if (adLoaded) {
                    prefs.edit().putString("stringent",messHouseware).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("stringent",messHouseware).apply();
                    UnityAds.show(currentActivity, unityPreloadPlacement);
                }

            } else {
                // Unknown network name: toast under "harper" only.
                if (prefs.getBoolean("harper",false)) Toast.makeText(appContext, prefs.getString("caves",empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.e("andorra",ex.getMessage());
            if (prefs.getBoolean("harper",false)) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
