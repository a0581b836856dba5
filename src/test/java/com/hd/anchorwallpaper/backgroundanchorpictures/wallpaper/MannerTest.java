/*
 * Walks manner's eight tiles. A home launch stores the preferences, and setting "marley" to 1
 * makes outlook's dicke button open manner. The test then checks each tile's caption, the text
 * under it and the intent its click starts. The first tile's URI is registered with the package
 * manager, so its click targets that app's package; the other tiles open a URI built from
 * "yorker". When no activity resolves, a tile click starts nothing, and burton finishes the
 * screen.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MannerTest {

    /**
     * Parallel arrays indexed by tile: the clickable view, its caption, the text under it, and the
     * preference keys for the caption and for the app id.
     */
    static final int[] TILES = {R.id.eyewear, R.id.pleasing, R.id.scientific, R.id.proximity, R.id.swept, R.id.boundaries, R.id.alliance, R.id.creatine};
    static final int[] CAPTIONS = {R.id.mommy, R.id.olympia, R.id.rabbi, R.id.nicely, R.id.kramer, R.id.putative, R.id.favors, R.id.kills};
    static final int[] UNDER = {R.id.ridiculous, R.id.compete, R.id.gadget, R.id.nazis, R.id.banned, R.id.graphs, R.id.obstetrics, R.id.bissau};
    static final String[] CAPTION_KEYS = {"digging", "traders", "ravi", "exporters", "clutch", "given", "walkman", "sour"};
    static final String[] APP_KEYS = {"horde", "wire", "layout", "firearms", "tobago", "showed", "greyhound", "cured"};

    @Test
    public void tilesShowTheirCaptionsAndOpenTheirApps() {
        bowie home = Robolectric.buildActivity(bowie.class).setup().get();
        SharedPreferences prefs = home.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        // With "marley" at 1, dicke opens manner instead of the store page.
        prefs.edit().putLong("marley", 1).apply();
        outlook prompt = Robolectric.buildActivity(outlook.class).setup().get();
        prompt.findViewById(R.id.dicke).performClick();
        manner tiles = Robolectric.buildActivity(manner.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
        assertEquals(prefs.getString("sailors", ""), ((TextView) tiles.findViewById(R.id.sprint)).getText().toString());

        String store = prefs.getString("vernon", "");
        // Registers an activity in the "vernon" package for the first tile's "photosmart" URI;
        // that tile's intent then names this package.
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.name = "Store";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = store;
        String first = prefs.getString(APP_KEYS[0], "");
        shadowOf(tiles.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("photosmart", "") + first)), storeApp);

        for (int tile = 0; tile < TILES.length; tile++) {
            assertEquals(prefs.getString(CAPTION_KEYS[tile], ""), ((TextView) tiles.findViewById(CAPTIONS[tile])).getText().toString());
            assertEquals(prefs.getString("savar", ""), ((TextView) tiles.findViewById(UNDER[tile])).getText().toString());
            tiles.findViewById(TILES[tile]).performClick();
            Intent opened = shadowOf(tiles).getNextStartedActivity();
            String id = prefs.getString(APP_KEYS[tile], "");
            if (tile == 0) {
                assertEquals(prefs.getString("photosmart", "") + id, opened.getDataString());
                assertEquals(store, opened.getComponent().getPackageName());
            } else {
                assertEquals(prefs.getString("yorker", "") + id, opened.getDataString());
            }
        }
        // After the tiles are clicked, "stringent" holds the "listening" marker.
        assertEquals(prefs.getString("listening", ""), prefs.getString("stringent", ""));
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The click on tile 1 gets through without an exception and
        // records no start.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        tiles.findViewById(TILES[1]).performClick();
        assertNull(shadowOf(tiles).getNextStartedActivity());
        tiles.findViewById(R.id.burton).performClick();
        assertTrue(tiles.isFinishing());
    }
}
