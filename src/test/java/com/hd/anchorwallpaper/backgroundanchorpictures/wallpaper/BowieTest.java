/*
 * Tests bowie's gallery screen: the preview, setting the wallpaper, saving to Downloads after a
 * storage permission request, and sharing a PNG. AsyncTask work is redirected into a list, so an
 * image decode runs only when a test calls decode, and tests can run decodes out of order.
 * Expected pixels come from decoding the named image resource directly, and only the top-left
 * pixel is compared.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BowieTest {

    /**
     * Queued AsyncTask runnables in submission order; index 0 is the decode that the first launch
     * queues.
     */
    List<Runnable> decodes = new ArrayList<>();
    bowie activity;
    SharedPreferences prefs;

    @Before
    public void start() {
        // This must come before the launch so that the first decode lands in decodes instead of
        // running.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        activity = Robolectric.buildActivity(bowie.class).setup().get();
        prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        // Runs that first decode so the preview already shows item 0 when a test starts.
        decode(0);
    }

    void decode(int index) {
        decodes.get(index).run();
        // Idling delivers the task's result on the main thread, where the preview is updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int color(String name) {
        // The resource type comes from prefs under "folding", and the item name is the resource
        // name.
        int id = activity.getResources().getIdentifier(name, prefs.getString("folding", ""), activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    int previewColor() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.shivesh)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    String[] names() {
        return activity.getResources().getStringArray(R.array.gonna);
    }

    Gallery gallery() {
        return activity.findViewById(R.id.dropping);
    }

    void select(int position) {
        // Idling lets the selection callback run, and that callback queues the next decode.
        gallery().setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsGalleryAndStoresDefaultConfig() {
        assertEquals(names().length, gallery().getAdapter().getCount());
        assertEquals(color(names()[0]), previewColor());
        // The first launch records the parsed "travis" value as "former".
        assertEquals(Long.parseLong(prefs.getString("travis", "")), prefs.getLong("former", 0));
        workspace config = new Gson().fromJson(prefs.getString("rants", ""), workspace.class);
        assertEquals(prefs.getString("madhav", ""), config.apply);
        assertEquals(Long.parseLong(prefs.getString("graphic", "")), config.frankfurt);
        assertEquals(prefs.getString("hudson", ""), prefs.getString("stringent", ""));
    }

    /**
     * select(1) and select(2) queue decodes 1 and 2. Running the later one first shows item 2.
     * Running the earlier one afterwards leaves item 2 in place, so the replaced decode does not
     * overwrite the preview.
     */
    @Test
    public void selectingAnotherItemDecodesItAndCancelsTheEarlierDecode() {
        select(1);
        select(2);
        decode(decodes.size() - 1);
        assertEquals(color(names()[2]), previewColor());
        decode(1);
        assertEquals(color(names()[2]), previewColor());
    }

    /**
     * The set button writes item 1 as the system wallpaper and sets RESULT_OK. It also stores the
     * "frenzy" text as "handy", raises "laboratory" and "brilliant" to 1, and opens outlook.
     */
    @Test
    public void setMakesTheSelectedImageTheWallpaper() {
        select(1);
        activity.findViewById(R.id.rounded).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(color(names()[1]), wallpaper.getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(prefs.getString("frenzy", ""), prefs.getString("handy", ""));
        assertEquals(1, prefs.getLong("laboratory", 0));
        assertEquals(1, prefs.getLong("brilliant", 0));
        assertEquals(outlook.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImage() throws Exception {
        select(2);
        activity.findViewById(R.id.raging).performClick();
        // The first click only asks for storage permission.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].contains("EXTERNAL_STORAGE"));
        // Cleared so that the check below sees only starts caused by the denial.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted());

        // Granting on the shadow application makes the activity's next permission check succeed,
        // so the second click saves.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.raging).performClick();

        // The saved file name joins two preference values, the item name, and two more values, in
        // that order.
        String part = prefs.getString("wired", "") + prefs.getString("como", "") + names()[2] + prefs.getString("vrajamohan", "") + prefs.getString("informs", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), part);
        int id = activity.getResources().getIdentifier(names()[2], prefs.getString("folding", ""), activity.getPackageName());
        try (InputStream image = activity.getResources().openRawResource(id)) {
            // The bytes equal the raw resource, so the image is copied as is and not re-encoded.
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(prefs.getString("lack", "") + part, prefs.getString("handy", ""));
        // "pork" and "agrim" both end at 2 after this sequence of clicks.
        assertEquals(2, prefs.getLong("pork", 0));
        assertEquals(2, prefs.getLong("agrim", 0));
        assertEquals(outlook.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.coupons).performClick();

        String name = prefs.getString("mayo", "") + prefs.getString("vrajamohan", "") + prefs.getString("crane", "");
        File shared = new File(new File(activity.getCacheDir(), prefs.getString("alive", "")), name);
        assertEquals(color(names()[0]), BitmapFactory.decodeFile(shared.getPath()).getPixel(0, 0));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(prefs.getString("proactive", ""), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's authority equals the package name.
        assertEquals(activity.getPackageName(), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + name));
    }
}
