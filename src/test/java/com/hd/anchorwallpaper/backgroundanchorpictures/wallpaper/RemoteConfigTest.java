/*
 * Tests how bowie's launch reconciles the local config with a Firebase Realtime Database node
 * whose path joins the "spending" and "portuguese" values. A composed holds a version in leslie
 * and a workspace in librarian; locally these live in "former" and "rants". A remote with a newer
 * version replaces the local config and is applied, while an absent remote gets the local config
 * pushed. A remote at an equal version or at 999 leaves the local config in place.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    SharedPreferences prefs;
    DatabaseReference node;
    long travis;

    @Before
    public void firstRun() {
        launch();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("skipping", Context.MODE_PRIVATE);
        travis = Long.parseLong(prefs.getString("travis", ""));
        node = FirebaseDatabase.getInstance().getReference(prefs.getString("spending", "") + prefs.getString("portuguese", ""));
        // Set after the setup launch, so only launches inside a test see play services as
        // available.
        ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS;
    }

    @After
    public void playServicesGone() {
        // status is static, so it is reset here to keep it from carrying into later tests.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
    }

    static void launch() {
        Robolectric.buildActivity(bowie.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts from the current local config and overrides only apply and frankfurt.
     */
    composed remote(long leslie, String apply, long frankfurt) {
        composed config = new composed();
        config.leslie = leslie;
        config.librarian = new Gson().fromJson(prefs.getString("rants", ""), workspace.class);
        config.librarian.apply = apply;
        config.librarian.frankfurt = frankfurt;
        return config;
    }

    void storeLocal(composed config) {
        prefs.edit().putString("rants", new Gson().toJson(config.librarian)).putLong("former", config.leslie).apply();
    }

    composed read(DatabaseReference reference) {
        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals.
        composed[] value = new composed[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(composed.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The returned value is whatever the callback has set by this point, or null if the
        // callback has not run.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void newerRemoteConfigReplacesTheLocalOneAndIsApplied() {
        // Version travis + 1 is above the travis stored by the first launch, so this launch takes
        // the remote config, and "former", "rants", "harper" and "rehmat" all change.
        node.setValue(remote(travis + 1, prefs.getString("gamer", ""), 0));
        launch();
        assertEquals(travis + 1, prefs.getLong("former", 0));
        assertEquals(prefs.getString("gamer", ""), new Gson().fromJson(prefs.getString("rants", ""), workspace.class).apply);
        assertTrue(prefs.getBoolean("harper", false));
        assertFalse(prefs.getBoolean("rehmat", true));
    }

    @Test
    public void missingRemoteConfigIsPushedAndAppliedElseTheStoredOneIsApplied() {
        String gamer = prefs.getString("gamer", "");
        String madhav = prefs.getString("madhav", "");
        // With the node cleared, the launch pushes the local config at version travis, and
        // "harper" stays false.
        node.setValue(null);
        launch();
        composed pushed = read(node);
        assertEquals(travis, pushed.leslie);
        assertEquals(madhav, pushed.librarian.apply);
        assertEquals(new Gson().toJson(pushed.librarian), prefs.getString("rants", ""));
        assertFalse(prefs.getBoolean("harper", true));

        long stored = travis + 1000;
        // The local version becomes travis + 1000, with apply set to "gamer".
        storeLocal(remote(stored, gamer, travis));

        // A remote at the same version is not taken: "harper" turns true and the local apply stays
        // "gamer".
        node.setValue(remote(stored, madhav, 0));
        launch();
        assertTrue(prefs.getBoolean("harper", false));
        assertEquals(gamer, new Gson().fromJson(prefs.getString("rants", ""), workspace.class).apply);

        node.setValue(remote(999, madhav, 0));
        launch();
        assertTrue(prefs.getBoolean("harper", false));
        assertEquals(gamer, new Gson().fromJson(prefs.getString("rants", ""), workspace.class).apply);

        // The remote version travis + 1 is still below the stored one, so these launches keep the
        // stored version both with play services missing and with no active network.
        node.setValue(remote(travis + 1, madhav, 0));
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
        launch();
        assertTrue(prefs.getBoolean("harper", false));

        ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(prefs.getBoolean("harper", false));
        assertEquals(stored, prefs.getLong("former", 0));
    }
}
