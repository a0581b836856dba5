/*
 * Drives the ad flow of bowie under Robolectric. Each test writes an ad configuration, a
 * Gson-serialized workspace under "rants" in the "skipping" preferences, and relaunches bowie so
 * it applies it. The test then checks per-placement show and finish counts from feat, exact log
 * lines under the AdMob, Facebook and UnityAds tags, and the marker stored under "stringent".
 * Placement strings have eight comma-separated fields, in the order FriendsTest parses them. For a
 * countdown placement the host starts largest, and the ad is shown only after the test hands
 * largest's result back through receiveResult.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Many values read from these preferences are themselves keys, such as the placement names
     * that shows resolves.
     */
    SharedPreferences prefs;
    /**
     * Parsed from the "travis" string; relaunch writes it both as the config's frankfurt and as
     * "former".
     */
    long travis;

    @Before
    public void firstRun() throws Exception {
        // The Unity stand-in keeps its listener for the process; each test starts uninitialized.
        Field unityListener = UnityAds.class.getDeclaredField("listener");
        // Passing null as the target works only because listener is static; the second null clears
        // it.
        unityListener.setAccessible(true);
        unityListener.set(null, null);
        // The launch must come before prefs is read, since Long.parseLong of the "" default throws
        // NumberFormatException if "travis" is not stored yet.
        Robolectric.buildActivity(bowie.class).setup();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("skipping", Context.MODE_PRIVATE);
        travis = Long.parseLong(prefs.getString("travis", ""));
    }

    /** A placement string that every gate lets through: draws stay below travis + 1. */
    static String placement(SharedPreferences prefs, long minWatch, String network, String key) {
        // Re-read here so the static form needs only a preferences object, which is how
        // OutlookTest calls it.
        long travis = Long.parseLong(prefs.getString("travis", ""));
        // Fields are maxShows 5, minWatch, maxClicks 5, showAfterInit 0, showInterval 1, drawLimit
        // travis + 1, the network value read from prefs under the given key, then the ad key. With
        // travis 100 and minWatch 2000 this gives "5,2000,5,0,1,101,<network>,unit-1".
        return "5," + minWatch + ",5,0,1," + (travis + 1) + "," + prefs.getString(network, "") + "," + key;
    }

    String placement(long minWatch, String network, String key) {
        return placement(prefs, minWatch, network, key);
    }

    /** Stores a config that keeps ads on, then starts bowie again, which applies it. */
    ActivityController<bowie> relaunch(String browsing21, String browsing22) {
        // Reads the config bowie stored on an earlier launch. Gson returns null for an empty
        // string, so calling this before any launch fails on the next line.
        workspace config = new Gson().fromJson(prefs.getString("rants", ""), workspace.class);
        config.frankfurt = travis;
        // preloadedAdShowsWhileBrowsingTheGallery counts its views against these two values.
        config.fetal = 20;
        config.liberal = 3;
        config.browsing21 = browsing21;
        config.browsing22 = browsing22;
        // browsing32 gets the same string as browsing22, so both fields name the one preloaded
        // placement.
        config.browsing32 = browsing22;
        // "former" is written together with the config as its stored version. apply() updates the
        // in-memory preferences at once, so the launch below already sees both.
        prefs.edit().putString("rants", new Gson().toJson(config)).putLong("former", travis).apply();
        ActivityController<bowie> controller = Robolectric.buildActivity(bowie.class).setup();
        // Idling runs the work posted during setup before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    boolean logged(String tag, String message) {
        // Exact match, so "show unit-1" does not match "show unit-10". Only entries logged under
        // that tag count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    long shows(Activity activity, String placementKey) {
        // The preference under placementKey holds the placement name that feat counts under.
        return feat.showCount(activity, prefs.getString(placementKey, ""));
    }

    /**
     * With minWatch 2000 the show waits for largest. Counts for "barid" and "indra" are already 1
     * while the AdMob show log is still absent.
     */
    @Test
    public void loadedAdShowsAfterTheCountdown() {
        bowie host = relaunch(placement(2000, "surrounded", "unit-1"), "").get();
        assertEquals(1, shows(host, "barid"));
        assertEquals(1, shows(host, "indra"));
        // Before the ad shows, "stringent" holds the "moderators" marker; afterwards it holds
        // "housewares".
        assertEquals(prefs.getString("moderators", ""), prefs.getString("stringent", ""));
        assertFalse(logged("AdMob", "show unit-1"));

        Intent countdown = shadowOf(host).getNextStartedActivity();
        assertEquals(largest.class.getName(), countdown.getComponent().getClassName());
        // The countdown intent carries, under "madhusudan", the value stored as "indradutt".
        assertEquals(prefs.getString("indradutt", ""), countdown.getStringExtra("madhusudan"));
        largest screen = Robolectric.buildActivity(largest.class, countdown).setup().get();
        assertFalse(screen.isFinishing());
        // 2000 ms of looper time matches the placement's minWatch. Only then does largest finish
        // with RESULT_OK and the extra named by "meter".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.hasExtra(prefs.getString("meter", "")));

        // Handing largest's result back to bowie is what triggers the AdMob show.
        shadowOf(host).receiveResult(countdown, Activity.RESULT_OK, result);
        assertTrue(logged("AdMob", "show unit-1"));
        assertEquals(prefs.getString("housewares", ""), prefs.getString("stringent", ""));
    }

    /**
     * Launched without the host's intent, largest never finishes: 60 s of looper time pass and its
     * result stays the default RESULT_CANCELED.
     */
    @Test
    public void countdownWithoutDelaySetsNoResult() {
        largest screen = Robolectric.buildActivity(largest.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * With browsing22 set, the ad is loaded at launch and shown while browsing. Each getView call
     * counts one view on the host.
     */
    @Test
    public void preloadedAdShowsWhileBrowsingTheGallery() {
        ActivityController<bowie> controller = relaunch("", placement(0, "surrounded", "unit-2"));
        bowie host = controller.get();
        assertTrue(logged("AdMob", "loadAd unit-2"));
        Adapter gallery = ((Gallery) host.findViewById(R.id.dropping)).getAdapter();
        // While viewCount climbs to 25 no show happens. The next view shows the ad, the three
        // after it do not, and the fourth after it shows it again.
        while (host.viewCount < 20 + 5) {
            gallery.getView(0, null, null);
        }
        assertEquals(0, shows(host, "badge"));
        gallery.getView(0, null, null);
        assertEquals(1, shows(host, "badge"));
        assertTrue(logged("AdMob", "show unit-2"));

        for (int view = 0; view < 3; view++) {
            gallery.getView(0, null, null);
        }
        assertEquals(1, shows(host, "badge"));
        gallery.getView(0, null, null);
        assertEquals(2, shows(host, "badge"));

        // Opening outlook switches feat.preloadPlacement to the "reforms" placement. Pausing and
        // resuming bowie switches it back to "badge" and leaves the ad preloaded.
        Robolectric.buildActivity(outlook.class).setup();
        assertEquals(prefs.getString("reforms", ""), feat.preloadPlacement);
        controller.pause().resume();
        assertEquals(prefs.getString("badge", ""), feat.preloadPlacement);
        assertTrue(feat.isPreloaded(host));
    }

    /**
     * Called five times with the same draw + 1 arguments, only the third call passes. A sixth call
     * with draw itself fails.
     */
    @Test
    public void gatesCountShowsClicksAndLoads() {
        bowie host = relaunch("", "").get();
        String key = prefs.getString("barid", "");
        // The draw stored under "australia" plus the placement key.
        long draw = prefs.getLong("australia" + key, 0);
        assertFalse(feat.passesFrequencyGate(host, key, 2L, 3L, draw + 1));
        assertFalse(feat.passesFrequencyGate(host, key, 2L, 3L, draw + 1));
        assertTrue(feat.passesFrequencyGate(host, key, 2L, 3L, draw + 1));
        assertFalse(feat.passesFrequencyGate(host, key, 2L, 3L, draw + 1));
        assertFalse(feat.passesFrequencyGate(host, key, 2L, 3L, draw + 1));
        assertFalse(feat.passesFrequencyGate(host, key, 2L, 3L, draw));

        // maxShows 1, so a second relaunch leaves the count at 1.
        String oneShowADay = "1,0,5,0,1," + (travis + 1) + "," + prefs.getString("surrounded", "") + ",unit-4";
        host = relaunch(oneShowADay, "").get();
        assertEquals(1, shows(host, "barid"));
        host = relaunch(oneShowADay, "").get();
        assertEquals(1, shows(host, "barid"));

        // With maxClicks 0 the ad is still shown once.
        String noClicks = "5,0,0,0,1," + (travis + 1) + "," + prefs.getString("surrounded", "") + ",unit-5";
        host = relaunch(noClicks, "").get();
        assertEquals(1, shows(host, "barid"));

        // A "marley" value of 1 does not stop the show either.
        prefs.edit().putLong("marley", 1).apply();
        host = relaunch(placement(0, "surrounded", "unit-6"), "").get();
        assertEquals(1, shows(host, "barid"));
    }

    /**
     * Facebook takes the same countdown path as AdMob, but an empty result intent is enough to
     * trigger the show. The fb-2 placement in browsing22 ends up preloaded.
     */
    @Test
    public void facebookAdShowsAfterTheCountdown() {
        bowie host = relaunch(placement(2000, "kazaa", "fb-1"), placement(0, "kazaa", "fb-2")).get();
        assertFalse(logged("Facebook", "show fb-1"));
        assertEquals(1, shows(host, "barid"));
        Intent countdown = shadowOf(host).getNextStartedActivity();
        assertEquals(largest.class.getName(), countdown.getComponent().getClassName());
        shadowOf(host).receiveResult(countdown, Activity.RESULT_OK, new Intent());
        assertTrue(logged("Facebook", "show fb-1"));
        assertTrue(feat.isPreloaded(host));
    }

    @Test
    public void unityShowsOnceReadyAndCountsTheFinish() {
        // java.sql.Date prints yyyy-mm-dd, and removing the dashes leaves eight digits. The
        // finish-count key is "admits", then today's date, then the placement name.
        String clicksKey = "admits" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        // The part of the ad key after "#" is what UnityAds logs as shown, here "video".
        bowie host = relaunch(placement(0, "huron", "game-1#video"), "").get();
        assertTrue(logged("UnityAds", "show video"));
        assertEquals(1, shows(host, "barid"));
        // A finished Unity show adds one under today's key for both "barid" and "indra".
        assertEquals(1, prefs.getLong(clicksKey + prefs.getString("barid", ""), 0));
        assertEquals(1, prefs.getLong(clicksKey + prefs.getString("indra", ""), 0));
        // Counts live in preferences, so the first host also sees the show from the second launch.
        relaunch(placement(0, "huron", "game-1#video"), "");
        assertEquals(2, shows(host, "barid"));

        // With apply switched to the "gamer" value and a Unity placement in browsing41, launching
        // manner shows the "caves" text as a toast.
        workspace config = new Gson().fromJson(prefs.getString("rants", ""), workspace.class);
        config.apply = prefs.getString("gamer", "");
        config.browsing41 = placement(0, "huron", "no-placement");
        prefs.edit().putString("rants", new Gson().toJson(config)).apply();
        Robolectric.buildActivity(bowie.class).setup();
        Robolectric.buildActivity(manner.class).setup();
        assertEquals(prefs.getString("caves", ""), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A preloaded Unity show counts its finish under the "badge" placement passed to
     * showPreloaded.
     */
    @Test
    public void preloadedUnityAdCountsItsFinishUnderItsOwnPlacement() {
        bowie host = relaunch("", placement(0, "huron", "game-2#reward")).get();
        feat.showPreloaded(host, 0, prefs.getString("badge", ""));
        assertTrue(logged("UnityAds", "show reward"));
        assertEquals(1, feat.clickCount(host, prefs.getString("badge", "")));
    }
}
