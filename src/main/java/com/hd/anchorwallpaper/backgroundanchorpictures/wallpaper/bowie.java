/*
 * Shows a gallery of bundled wallpaper images whose resource names come from string arrays,
 * decodes the selected image in the background for a large preview, and lets the user set it as
 * wallpaper, save it to Downloads or share it through a content URI. On create it loads key/value
 * settings from an encoded raw resource into the "skipping" SharedPreferences, copies them into
 * fields, and resets per-session counters and per-placement random values. It then compares a JSON
 * config cached under "rants" with a version number stored in Firebase, fetching the remote config
 * when they differ. applyConfig uses that config to decide whether feat shows or preloads ads, and
 * gallery scrolling and later resumes trigger further ad checks against the same preferences.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class bowie extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    String aliveDirName;
    String meltColumn;
    String vegetablesColumn;
    String mortonColumn;
    String selectedName;
    String resourceType;
    int permissionRequestCode;
    /**
     * 1 means resume a save and 2 means resume a share; it is recorded before the permission
     * request so onRequestPermissionsResult knows which action to run once access is granted.
     */
    int permissionAction = 0;
    String chooserTitle;
    private ImageView previewImage;
    /**
     * Bitmap currently shown in the preview; it is recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * In-flight full-size decode, or null once a decode has been delivered.
     */
    private ImageLoadTask loadTask;
    /**
     * Gallery positions come from thumbnailIds but index wallpaperIds and the "gonna" names, so
     * both arrays must resolve to the same number of entries in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * Counts adapter getView calls since the last ad check fired; it is the pacing counter used by
     * ImageAdapter.
     */
    int viewCount = 0;
    private Gallery gallery;
    String madhavValue;
    String loadsValue;
    String mayoValue;
    String vrajamohanValue;
    String informsValue;
    String pathSeparator;
    String comoValue;
    String craneExt;
    boolean skipLoad;
    /**
     * Parsed from "travis"; serves both as the upper bound for the random picks in onCreate and as
     * the compression quality in shareImage.
     */
    int travisCount;
    SharedPreferences prefs;
    long promoteLimit;
    /**
     * Default config version: written as the version of freshly built configs and used as the
     * minimum version a cached config needs before it is applied offline.
     */
    long travisLimit;
    /**
     * Number of onResume calls since onCreate; onResume acts only from the second call on.
     */
    long resumeCount;
    /**
     * Number of pacing-triggered ad checks so far; 0 selects the first-ad threshold in getView.
     */
    long adCount;
    String editorsValue;
    String anteValue;
    String saarasValue;
    SharedPreferences.Editor editor;
    composed cachedState;
    composed spareState;
    String emptyString;
    String sparklingKey;
    String reformsKey;
    String liquidityKey;
    String badgeKey;
    String baridKey;
    String cumfiestaKey;
    String ridgeKey;
    String listeningValue;
    String housewaresValue;
    String abhibhavaValue;
    String hudsonValue;
    String moderatorsValue;
    workspace currentConfig;
    String gamerValue;
    String spendingPrefix;
    String complianceKey;
    private static final String TAG = "ecstasy";
    /**
     * Random value in 1..travisCount drawn once per onCreate and compared with the config's
     * frankfurt in applyConfig.
     */
    long randomPick;

    String tulsaValue;
    composed remoteState;
    workspace localConfig;
    workspace newConfig;
    boolean remoteChecked;
    FirebaseDatabase database;
    DatabaseReference remoteRef;
    boolean filmFlag;

    /**
     * Version read from the remote "leslie" child; null until the read completes.
     */
    Long remoteLeslie;
    /**
     * Version of the cached config from "former"; 0 means no usable cache.
     */
    Long storedLeslie;
    String childsDefault;
    String innocentValue;
    /**
     * Package name, used as the FileProvider authority in shareImage and as key material in
     * loadPrefsFromRaw.
     */
    private static final String ABNORMAL = "com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper";

    /**
     * Called by ImageLoadTask so the activity keeps the bitmap it must recycle later.
     */
    void setBitmap(Bitmap bm) {
        currentBitmap = bm;
    }

    void setLoadTask(ImageLoadTask task) {
        loadTask = task;
    }

    /**
     * Streams the raw resource straight to setWallpaper without decoding it, closes it, reports
     * RESULT_OK and continues with openNext; on IOException the error is only logged and openNext
     * is skipped.
     */
    private void setWallpaperFromIndex(int idx) {
        try {
            InputStream ins = this.getResources().openRawResource(this.wallpaperIds.get(idx));
            this.setWallpaper(ins);
            ins.close();
            this.setResult(RESULT_OK);
            this.openNext();
        }
        catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void showAdIfNeeded() {
        // The config is re-read from preferences on every call, so it reflects the latest remote
        // fetch.
        currentConfig = new Gson().fromJson(prefs.getString("rants", emptyString), workspace.class);

        // A missing placement string becomes "" before friends parses it.
        if (currentConfig.browsing22 == null)
            currentConfig.browsing22 = "";

        friends friends = new friends(currentConfig.browsing22);

        // Requires show and click counts for this placement below their limits, "marley" below 1
        // and "rehmat" true; then the frequency gate must pass and an ad must already be
        // preloaded, otherwise nothing is shown.
        if (feat.showCount(this,badgeKey)<friends.maxShows && feat.clickCount(this,badgeKey)<friends.maxClicks && prefs.getLong("marley",0) < 1 && prefs.getBoolean("rehmat",false)) {
            if (feat.passesFrequencyGate(this,badgeKey,friends.showAfterInit,friends.showInterval,friends.drawLimit)) {
                if (feat.isPreloaded(this)) {
                    feat.showPreloaded(this, friends.minWatch,badgeKey);
                }
            }
        }
    }

    /**
     * Resolves each name in both arrays with getIdentifier for resourceType in the app package;
     * names with no matching resource return 0 and are dropped without notice.
     */
    private void populateResources(Resources res, String pkg, int imgArrayRes, int previewArrayRes) {
        String[] imageNames = res.getStringArray(imgArrayRes);
        for (String name : imageNames) {
            int resId = res.getIdentifier(name, resourceType, pkg);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }
        String[] previewNames = res.getStringArray(previewArrayRes);
        for (String name : previewNames) {
            int resId = res.getIdentifier(name, resourceType, pkg);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initResourceLists() {
        // 24 is only an initial capacity; the lists grow as needed.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        String pkg = getApplication().getPackageName();
        populateResources(res, pkg, R.array.gonna, R.array.adjunct);
    }

    /**
     * Decodes one full-size wallpaper off the main thread in ARGB_8888 without dithering and hands
     * it to the owner's preview.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        bowie owner;
        BitmapFactory.Options options;

        ImageLoadTask(bowie context) {
            owner = context;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode already under way, which
         * cancel(true) alone cannot stop.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled()) {
                return null;
            }
            try {
                Bitmap b = BitmapFactory.decodeResource(
                        owner.getResources(),
                        owner.wallpaperIds.get(params[0]),
                        options);
                return b;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            if (bm == null) {
                return;
            }
            // A result that arrives after cancellation is recycled at once so its memory is
            // released instead of reaching the preview.
            if (isCancelled() || options.mCancel) {
                bm.recycle();
                return;
            }
            // The previous preview bitmap is recycled before the new one is set so only one
            // full-size image is held.
            if (owner.currentBitmap != null) {
                owner.currentBitmap.recycle();
            }
            ImageView v = owner.previewImage;
            v.setImageBitmap(bm);
            owner.setBitmap(bm);

            // Filtering and dithering are set on the drawable the ImageView wraps, so they apply
            // to the bitmap as displayed.
            Drawable drawable = v.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            v.postInvalidate();
            // Clearing the reference tells onItemSelected and onDestroy that no decode is pending.
            owner.setLoadTask(null);
        }
    }

    /**
     * Copies "frenzy" into "handy", bumps the "laboratory" and "brilliant" counters, then starts
     * outlook; onCreate resets "laboratory" to 0, so it counts wallpapers set in this session.
     */
    public void openNext() {

        editor = prefs.edit();
        editor.putString("handy",prefs.getString("frenzy",emptyString));
        editor.putLong("laboratory",prefs.getLong("laboratory",0) + 1);
        editor.putLong("brilliant",prefs.getLong("brilliant",0) + 1);
        editor.apply();
        // Preferences are re-fetched after each apply; the same pattern follows every write in
        // this class.
        prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

        Intent i = new Intent(this, outlook.class);
        startActivity(i);
    }

    /**
     * Stores in "handy" the saved file's name parts prefixed by "lack" and "wired", the same como,
     * selectedName, vrajamohan and informs pieces saveImage uses to build the path, so saveImage
     * must run first to set selectedName.
     */
    public void saveAndOpen() {

        editor = prefs.edit();
        editor.putString("handy",prefs.getString("lack",emptyString) + prefs.getString("wired",emptyString) + comoValue + selectedName + vrajamohanValue + informsValue);
        // "pork" is reset in onCreate, so it counts saves in this session.
        editor.putLong("pork",prefs.getLong("pork",0) + 1);
        editor.putLong("agrim",prefs.getLong("agrim",0) + 1);
        editor.apply();
        prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

        Intent i = new Intent(this, outlook.class);
        startActivity(i);
    }

    /**
     * Handles the three buttons; save and share need storage permission on API 23 and later, where
     * a missing grant records permissionAction and defers the action to
     * onRequestPermissionsResult, while older versions grant permissions at install.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rounded:
                // Setting the wallpaper writes no file, so it needs no storage permission.
                setWallpaperFromIndex(gallery.getSelectedItemPosition());
                break;

            case R.id.raging:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // saveAndOpen runs only when the copy succeeded.
                        if (saveImage(gallery.getSelectedItemPosition()))
                            saveAndOpen();
                    } else {
                        permissionAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImage(gallery.getSelectedItemPosition()))
                        saveAndOpen();
                }

                break;

            case R.id.coupons:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        permissionAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }

                break;

        }
    }

    /**
     * Decodes the resource, writes it as PNG to a fixed name inside a cache subdirectory, and
     * shares it through FileProvider; every share overwrites the previous file, and an IOException
     * aborts before any intent is sent.
     */
    private void shareImage(int idx) {
        InputStream ins = this.getResources().openRawResource(this.wallpaperIds.get(idx));
        Bitmap bitmap = BitmapFactory.decodeStream(ins);
        try {
            ins.close();
            File cachePath = new File(getCacheDir(), aliveDirName);
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + pathSeparator + mayoValue + vrajamohanValue + craneExt);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality argument here.
                bitmap.compress(Bitmap.CompressFormat.PNG, travisCount, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The File built from directory and name must point at the file just written, which holds
        // only when pathSeparator is the platform separator.
        File imagePath = new File(getCacheDir(), aliveDirName);
        Uri contentUri = FileProvider.getUriForFile(this, ABNORMAL, new File(imagePath, mayoValue + vrajamohanValue + craneExt));
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the app chosen in the chooser open the cache file through the
            // URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {

        // Ads are released before the activity is torn down, and an unfinished decode is cancelled
        // so it cannot deliver into a destroyed view.
        feat.releaseAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Order matters below: prefs must exist before loadPrefsFromRaw fills it, and the fields
        // are read only after that fill.
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        adCount = 0;

        prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
        editor = prefs.edit();

        loadPrefsFromRaw();

        emptyString = "";

        this.childsDefault = prefs.getString("childs",emptyString);

        this.saarasValue = prefs.getString("saaras",emptyString);

        this.tulsaValue = prefs.getString("tulsa",emptyString);

        this.ridgeKey = prefs.getString("ridge",emptyString);
        this.cumfiestaKey = prefs.getString("cumfiesta",emptyString);
        this.hudsonValue = prefs.getString("hudson",emptyString);
        this.baridKey = prefs.getString("barid",emptyString);
        this.badgeKey = prefs.getString("badge",emptyString);
        this.abhibhavaValue = prefs.getString("abhibhava",emptyString);
        this.liquidityKey = prefs.getString("liquidity",emptyString);
        this.reformsKey = prefs.getString("reforms",emptyString);
        this.listeningValue = prefs.getString("listening",emptyString);
        this.complianceKey = prefs.getString("complies",emptyString);
        this.sparklingKey = prefs.getString("sparkling",emptyString);

        this.spendingPrefix = prefs.getString("spending",emptyString);

        this.housewaresValue = prefs.getString("housewares",emptyString);
        this.moderatorsValue = prefs.getString("moderators",emptyString);
        this.gamerValue = prefs.getString("gamer",emptyString);
        this.madhavValue = prefs.getString("madhav",emptyString);

        this.loadsValue = prefs.getString("loads",emptyString);
        this.mayoValue= prefs.getString("mayo",emptyString);
        this.aliveDirName= prefs.getString("alive",emptyString);
        this.vrajamohanValue= prefs.getString("vrajamohan",emptyString);
        this.comoValue= prefs.getString("como",emptyString);
        this.innocentValue= prefs.getString("innocent",emptyString);
        this.pathSeparator= prefs.getString("elders",emptyString);
        this.craneExt= prefs.getString("crane",emptyString);
        this.informsValue= prefs.getString("informs",emptyString);
        this.mortonColumn = prefs.getString("morton",emptyString);
        this.vegetablesColumn = prefs.getString("vegetables",emptyString);
        this.meltColumn = prefs.getString("melt",emptyString);
        this.saarasValue = prefs.getString("saaras",emptyString);
        this.anteValue = prefs.getString("ante",emptyString);
        this.resourceType = prefs.getString("folding",emptyString);
        this.chooserTitle = prefs.getString("proactive",emptyString);
        // "travis" and "promote" must hold numeric strings, otherwise parsing throws and the
        // activity fails to start.
        this.travisLimit = Long.parseLong(prefs.getString("travis",childsDefault));
        this.promoteLimit = Long.parseLong(prefs.getString("promote",childsDefault));
        this.travisCount = Integer.parseInt(prefs.getString("travis",childsDefault));
        this.travisCount = Integer.parseInt(prefs.getString("travis",childsDefault));

        int appVersion = 0;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount = 0;
        feat.loadSettings(this);

        // nextInt excludes its bound, so the pick lies in 1..travisCount; with travisCount 100 it
        // is 1 to 100, and travisCount must be at least 1 or nextInt throws.
        int min = 1 ;
        int max = travisCount;
        Random r = new Random();
        this.randomPick = r.nextInt((max - min) + 1) + min;

        editor = prefs.edit();
        editor.putString("stringent",hudsonValue);
        // "negatively" counts launches, while "laboratory", "pork" and "overtime" restart from 0
        // each session.
        editor.putLong("negatively", prefs.getLong("negatively", 0) + 1);
        editor.putLong("laboratory", 0);
        editor.putLong("pork", 0);
        editor.putLong("overtime", 0);

        // Each placement key gets its own random value in 1..travisCount, stored under "australia"
        // plus the key.
        Random ra = new Random();
        int rang = ra.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + ridgeKey, rang);

        Random raa = new Random();
        int rangg = raa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + cumfiestaKey, rangg);

        Random raaa = new Random();
        int ranggg = raaa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + baridKey, ranggg);

        Random raaaa = new Random();
        int rangggg = raaaa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + badgeKey, rangggg);

        Random raaaaa = new Random();
        int ranggggg = raaaaa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + liquidityKey, ranggggg);

        Random raaaaaa = new Random();
        int rangggggg = raaaaaa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + reformsKey, rangggggg);

        Random raaaaaaa = new Random();
        int ranggggggg = raaaaaaa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + complianceKey, ranggggggg);

        Random raaaaaaaa = new Random();
        int rangggggggg = raaaaaaaa.nextInt((max - min) + 1) + min;
        editor.putLong("australia" + sparklingKey, rangggggggg);

        // "rehmat" enables ads for this session until applyConfig clears it, and "harper" turns
        // diagnostic toasts off until the config turns them on.
        editor.putBoolean("rehmat", true);
        editor.putBoolean("harper", false);
        editor.putString("madhusudan",prefs.getString("indradutt",emptyString));
        editor.apply();
        prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

        // Views are built after the preferences are settled because the adapter reads "rants" for
        // every item it draws.
        setupViews();

        // Load data-file from sharedpref

        Gson gson = new Gson();
        // The cached config and its version are read only when a JSON string is present; otherwise
        // storedLeslie stays 0.
        String json = prefs.getString("rants", emptyString);
        cachedState = new composed();
        this.storedLeslie = 0L;
        if (!json.equals(emptyString)) {
            cachedState.librarian = gson.fromJson(json, workspace.class);
            this.storedLeslie = prefs.getLong("former",0);
            cachedState.leslie = this.storedLeslie;
        }

        // At least store something
        if (this.storedLeslie == 0) {
            saveLocalConfig();
            this.storedLeslie = travisLimit;
        }

        // Compare the remote config version with the stored one
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteLeslie = null;
                    database = FirebaseDatabase.getInstance();
                    // Versions live under the "leslie" child of the path formed by spendingPrefix
                    // plus "portuguese"; the listener below reads it once.
                    remoteRef = database.getReference(spendingPrefix + prefs.getString("portuguese", emptyString)).child("leslie");
                    this.remoteChecked = false;
                    database.getReference(spendingPrefix + prefs.getString("portuguese", emptyString)).child("leslie").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            remoteChecked = true;

                            remoteLeslie = dataSnapshot.getValue(Long.class);

                            // A missing remote version means nothing is stored remotely yet, so a
                            // default config is uploaded and its version travisLimit is assumed.
                            if (remoteLeslie == null) {
                                saveNewRemoteConfig();
                                remoteLeslie = new Long(travisLimit);
                            }

                            // Long.equals compares values: stored 5 and remote 5 apply the cache,
                            // while remote 7 against stored 5 fetches the whole remote config.
                            if (remoteLeslie.equals(storedLeslie)) {
                                // same version: apply the stored config
                                applyConfig();
                            }
                            else if ((remoteLeslie == 999) && (storedLeslie >= travisLimit)) {
                                // remote marker 999 and the stored config is at least the default version
                                applyConfig();
                            }
                            else {
                                loadRemoteState();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteChecked = true;
                            // The error text is shown only when "harper" is enabled.
                            if (getSharedPreferences("skipping", Context.MODE_PRIVATE).getBoolean("harper", false))
                                Toast.makeText(bowie.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            if (storedLeslie >= travisLimit) {
                                applyConfig();
                            }
                        }
                    });
                }
                else {
                    if (getSharedPreferences("skipping", Context.MODE_PRIVATE).getBoolean("harper", false))
                        Toast.makeText(bowie.this, "pigeon", Toast.LENGTH_LONG).show();
                    if (this.storedLeslie >= travisLimit) {
                        applyConfig();
                    }
                }
            }
            catch (Exception e) {
                if (getSharedPreferences("skipping", Context.MODE_PRIVATE).getBoolean("harper", false))
                    Toast.makeText(bowie.this, e.getMessage(), Toast.LENGTH_LONG).show();
                if (this.storedLeslie >= travisLimit) {
                    applyConfig();
                }
            }
        }
        else {
            if (this.storedLeslie >= travisLimit) {
                applyConfig();
            }
        }

    }

    /**
     * The outcome arrives in onRequestPermissionsResult, which runs the action recorded in
     * permissionAction.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE",Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * Builds the same default config as saveLocalConfig and writes it with version travisLimit to
     * the remote path; the write is asynchronous and the local cache is left as it was.
     */
    private void saveNewRemoteConfig() {

        // Create default config
        this.newConfig = new workspace();
        // "graphic", "bender", "sire" and "brokerage" must be numeric strings or parsing throws.
        this.newConfig.frankfurt = Long.parseLong(prefs.getString("graphic",emptyString));
        this.newConfig.gandira = 0L;
        this.newConfig.fetal = Long.parseLong(prefs.getString("bender",emptyString));
        this.newConfig.liberal = Long.parseLong(prefs.getString("sire",emptyString));
        this.newConfig.crochet = Long.parseLong(prefs.getString("brokerage",emptyString));
        this.newConfig.bahiyudeen = prefs.getString("conscious",emptyString);
        this.newConfig.curious = prefs.getString("dheemant",emptyString);
        this.newConfig.shelves = prefs.getString("chatting",emptyString);
        this.newConfig.apply = madhavValue;
        this.newConfig.browsing11 = emptyString;
        this.newConfig.browsing12 = emptyString;
        this.newConfig.browsing21 = emptyString;
        this.newConfig.browsing22 = emptyString;
        this.newConfig.browsing31 = emptyString;
        this.newConfig.browsing32 = emptyString;
        this.newConfig.browsing41 = emptyString;
        this.newConfig.browsing42 = emptyString;

        composed config = new composed();
        config.leslie = this.travisLimit;
        config.librarian = this.newConfig;

        database.getReference(spendingPrefix + prefs.getString("portuguese",emptyString)).setValue(config);
    }

    /**
     * Writes the default config as JSON under "rants" with "former" set to travisLimit, which
     * onCreate then treats as the stored version.
     */
    private void saveLocalConfig() {

        // Create default config
        this.newConfig = new workspace();
        this.newConfig.frankfurt = Long.parseLong(prefs.getString("graphic",emptyString));
        this.newConfig.gandira = 0L;
        this.newConfig.fetal = Long.parseLong(prefs.getString("bender",emptyString));
        this.newConfig.liberal = Long.parseLong(prefs.getString("sire",emptyString));
        this.newConfig.crochet = Long.parseLong(prefs.getString("brokerage",emptyString));
        this.newConfig.bahiyudeen = prefs.getString("conscious",emptyString);
        this.newConfig.curious = prefs.getString("dheemant",emptyString);
        this.newConfig.shelves = prefs.getString("chatting",emptyString);
        this.newConfig.apply = madhavValue;
        this.newConfig.browsing11 = emptyString;
        this.newConfig.browsing12 = emptyString;
        this.newConfig.browsing21 = emptyString;
        this.newConfig.browsing22 = emptyString;
        this.newConfig.browsing31 = emptyString;
        this.newConfig.browsing32 = emptyString;
        this.newConfig.browsing41 = emptyString;
        this.newConfig.browsing42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(this.newConfig);

        editor.putLong("former",this.travisLimit);
        editor.putString("rants",json);
        editor.apply();
        prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

    }

    /**
     * Reads the whole remote object once; on success it replaces the cached JSON and version and
     * applies them, a null snapshot changes nothing, and a failure only shows a toast.
     */
    private void loadRemoteState() {
        database.getReference(spendingPrefix + prefs.getString("portuguese", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                remoteState = null;
                remoteState = dataSnapshot.getValue(composed.class);

                if (remoteState != null) {

                    editor = prefs.edit();

                    Gson gson = new Gson();
                    String json = gson.toJson(remoteState.librarian);

                    editor.putString("rants", json);
                    editor.putLong("former",remoteState.leslie);
                    editor.apply();
                    prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

                    applyConfig();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Toast.makeText(bowie.this, "scraps", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Reads the cached config and adjusts ad state from it; "rehmat" can only be cleared here, as
     * onCreate sets it true beforehand.
     */
    private void applyConfig() {

        Gson gson = new Gson();
        String json = prefs.getString("rants",emptyString);
        this.currentConfig = gson.fromJson(prefs.getString("rants", emptyString), workspace.class);

        // A pick above frankfurt disables ads this session; with travisCount 100 and frankfurt 30,
        // picks 31 to 100 clear "rehmat", so about 30 percent of launches keep ads.
        if (this.randomPick > this.currentConfig.frankfurt){
            editor.putBoolean("rehmat",false);
            editor.apply();
            prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
        }

        // When the config's apply value equals gamerValue, diagnostic toasts are enabled and no ad
        // is loaded on this call.
        if (this.currentConfig.apply.equals(gamerValue)) {
            editor.putBoolean("harper",true);
            editor.apply();
            prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
        }
        else {

            if (this.currentConfig.browsing21 == null)
                this.currentConfig.browsing21 = "";

            // The browsing21 placement, keyed by baridKey, is loaded and shown right away once its
            // limits and frequency gate pass.
            friends friends = new friends(this.currentConfig.browsing21);

            if (feat.showCount(this,baridKey)<friends.maxShows && feat.clickCount(this,baridKey)<friends.maxClicks
                    && prefs.getLong("marley",0) < 1 && prefs.getBoolean("rehmat",false)) {
                if (feat.passesFrequencyGate(this,baridKey,friends.showAfterInit,friends.showInterval,friends.drawLimit)) {
                    feat.setAdType(friends.network);
                    feat.loadAndShow(friends.adKey, this,friends.minWatch,baridKey);
                }
            }

            if (this.currentConfig.browsing22 == null)
                this.currentConfig.browsing22 = "";

            // The browsing22 placement, keyed by badgeKey, is only preloaded here; showAdIfNeeded
            // and onResume show or refresh it later.
            friends = new friends(this.currentConfig.browsing22);

            if (feat.showCount(this,badgeKey)<friends.maxShows && feat.clickCount(this,badgeKey)<friends.maxClicks
                    && prefs.getLong("marley",0) < 1 && prefs.getBoolean("rehmat",false)) {
                feat.setAdType(friends.network);
                feat.preload(friends.adKey, this,badgeKey);
            }

        }

    }

    /**
     * Checks only write access, which is the first permission requested and the one
     * onRequestPermissionsResult examines.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies the raw resource bytes unchanged to Downloads, named from preference parts around the
     * resource name, registers the file with the media scanner, and returns true only when the
     * copy succeeded.
     */
    private boolean saveImage(int idx) {

        InputStream in = this.getResources().openRawResource(this.wallpaperIds.get(idx));
        Bitmap bitmap = BitmapFactory.decodeStream(in);

        //Get selected file name
        selectedName = getResources().getStringArray(R.array.gonna)[idx];

        // Example path: Downloads directory, then pathSeparator, then "wired", then como, the
        // resource name, vrajamohan and informs concatenated without further separators.
        String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + this.pathSeparator + prefs.getString ("wired", emptyString);
        String fileName = rootDir + this.comoValue + selectedName + this.vrajamohanValue + this.informsValue;

        File currentFile = new File(fileName);

        InputStream src_file = getResources().openRawResource(this.getResources().getIdentifier(selectedName, this.resourceType, this.getPackageName()));

        // copy the file to external storage
        try {
            in.close();
            copyStream(src_file, currentFile);
            insertImage(currentFile);
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates missing parent directories and the file, copies in 1024-byte chunks until read
     * returns 0 or less, and closes both streams in the finally block, including the caller's
     * input.
     */
    public void copyStream(InputStream input, File dstLocation) throws IOException {

        File outDir = dstLocation.getParentFile();
        //Ensure all folders in current dest path exist
        outDir.mkdirs();
        // Ensure final file is created
        dstLocation.createNewFile();

        FileOutputStream output = new FileOutputStream(dstLocation);

        try {
            byte[] buffer = new byte[1024];
            int read;

            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    /**
     * With scoped storage (Android 10 and later) the media store may ignore or refuse a file path in
     * an insert, so the media scanner registers the saved file.
     */
    private void insertImage(File file) {
        // The scan callback is null, so the result of registration is not observed.
        MediaScannerConnection.scanFile(this, new String[] {file.getAbsolutePath()}, new String[] {this.mayoValue + "/*"}, null);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and logs and returns
     * false when creation fails.
     */
    public static boolean ensureDirectory(String current) {
        File f = new File(current);
        if (!f.exists()) {
            boolean suc = f.mkdirs();
            if (!suc) {
                Log.e("results :: ", "applicable");
                return false;
            }
        }
        return true;
    }

    public boolean isPlayServicesAvailable (Context context) {
        // SUCCESS means Google Play services are available
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance ();
        int statusCode = googleApiAvailability.isGooglePlayServicesAvailable (context);
        return (statusCode == ConnectionResult.SUCCESS);
    }

    /**
     * An unfinished decode for an earlier selection is cancelled first so only the latest
     * selection reaches the preview.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position,
                               long id) {
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        // When skipLoad is true the selection changes without any preview decode.
        if (!skipLoad) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this)
                    .execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
        // No action required.
    }

    @Override
    protected void onResume() {



        // The first resume follows onCreate and does nothing more; from the second resume on,
        // showAd is set and the badge placement is made ready.
        super.onResume();

        prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

        this.resumeCount++;

        String url = prefs.getString("stringent",emptyString);
        boolean adClickedReturning = url.equals(tulsaValue);
        boolean showAd = false;

        if (resumeCount > 1) {
            if (resumeCount == 2){
                if (!prefs.getString("stringent",emptyString).equals(moderatorsValue))
                        prefs.getString("stringent",emptyString).equals(moderatorsValue);
                showAd = true;
            }
            if (resumeCount > 2) {
                showAd = true;
            }
            if (showAd) {
                        if (this.currentConfig.browsing22 == null)
                            this.currentConfig.browsing22 = "";

                        friends friendsInter = new friends(this.currentConfig.browsing22);

                        if (feat.showCount(this,badgeKey)<friendsInter.maxShows && feat.clickCount(this,badgeKey)<friendsInter.maxClicks
                                && prefs.getLong("marley",0) < 1 && prefs.getBoolean("rehmat",false)) {
                                // If a different placement's ad is preloaded it is released and
                                // replaced by the badge placement; if nothing is preloaded the
                                // badge ad is preloaded now.
                                if (feat.isPreloaded(this)) {
                                   if (!feat.preloadPlacement.equals(badgeKey)) {
                                       feat.releaseAds(this);
                                       feat.setAdType(friendsInter.network);
                                       feat.preload(friendsInter.adKey, this,badgeKey);
                                   }
                                }
                                else {
                                    feat.setAdType(friendsInter.network);
                                    feat.preload(friendsInter.adKey, this,badgeKey);
                                }
                        }
            }
            if (!showAd) {
                    finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant is examined, which is write access given the order in
        // requestStoragePermission; the request code is not checked.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if (permissionAction == 1) {
                if (saveImage(gallery.getSelectedItemPosition()))
                    saveAndOpen();
            }
            if (permissionAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to feat, which handles the countdown screen it started.
        feat.onCountdownResult(requestCode,resultCode,data);
    }

    /**
     * Supplies one thumbnail per resolved preview resource and uses each getView call to pace ad
     * checks.
     */
    private class ImageAdapter extends BaseAdapter {

        bowie owner;
        private LayoutInflater inflater;

        ImageAdapter(bowie context) {
            owner = context;
            inflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return owner.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ImageView imageView;

            // getView runs on every redraw as well as on first display, so viewCount grows with
            // scrolling rather than with distinct images.
            owner.viewCount++;
            Gson gson = new Gson();
            owner.currentConfig = gson.fromJson(owner.prefs.getString("rants", emptyString), workspace.class);
            if (owner.currentConfig != null) {
                // The first check fires when viewCount minus 5 exceeds fetal, so with fetal 10 it
                // fires on the 16th view; later checks fire when viewCount exceeds liberal, so
                // with liberal 20 on the 21st view after each reset.
                if (adCount == 0) {
                    if ((owner.viewCount-5) > owner.currentConfig.fetal) {
                        owner.showAdIfNeeded();
                        owner.viewCount = 0;
                        adCount++;
                    }
                }
                else {
                    if (owner.viewCount > owner.currentConfig.liberal) {
                        owner.showAdIfNeeded();
                        owner.viewCount = 0;
                        adCount++;
                    }
                }
            }

            // A recycled view from the gallery is reused instead of inflating a new one.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.kevalkishore, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            Integer thumbRes = owner.thumbnailIds.get(position);
            imageView.setImageResource(thumbRes);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("proc",
                        String.format(
                                "anti",
                                thumbRes, position));
            }
            return imageView;
        }
    }

    /**
     * Reads the raw resource in full, decodes it as hex with the XOR key, and stores each line's
     * quoted pairs as preference strings; it returns "" on every path, and an IOException leaves
     * the preferences unchanged.
     */
    private String loadPrefsFromRaw () {

        BufferedReader reader = null;
        try {

            InputStream input = getResources().openRawResource(R.raw.mudita);
            reader = new BufferedReader(new InputStreamReader(input));

            String mLine;

            // The buffer is sized by available() and filled with a single read.
            char[] buffer = new char[input.available()];
            reader.read(buffer);

            reader.close();

            mLine = new String(buffer);

            // Key is the hex XOR of the package-derived string with the reversed package name
            String key = ABNORMAL + "google";
            String originalKey = "repapllaw.serutciprohcnadnuorgkcab.repapllawrohcna.dh.moc";

            // The key becomes a hex string, so the characters XORed in decoding are hex digits.
            key = xorHexEncode(key, originalKey);

            mLine = xorHexDecode (mLine, key);

            editor = prefs.edit();

            // Each line is split on double quotes; a line such as "k":"v" yields "", k, :, v, so
            // element 1 becomes the key and element 3 the value, and lines with fewer than four
            // parts are skipped.
            String[] splitEntries = mLine.split("\n");

            for(int i = 0; i < splitEntries.length; i++) {
                String[] splitValues = splitEntries[i].split("\"");
                if (splitValues.length > 3){
                    editor.putString(splitValues[1],splitValues[3]);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);

        } catch (IOException e) {

            //log the exception
            Log.e("ContentValues", e.getMessage());

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return "";
    }

    /**
     * initResourceLists must run before setAdapter because getCount reads thumbnailIds.
     */
    private void setupViews() {

        viewCount = 0;

        setContentView(R.layout.protocols);

        initResourceLists();

        setContentView(R.layout.protocols);

        gallery = (Gallery) findViewById(R.id.dropping);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks fire only after a fling settles, so a decode is not started for
        // every image passed over.
        gallery.setCallbackDuringFling(false);

        View v = null;

        // Setup button actions
        v = findViewById(R.id.rounded);
        v.setOnClickListener(this);
        v = findViewById(R.id.raging);
        v.setOnClickListener(this);
        v = findViewById(R.id.coupons);
        v.setOnClickListener(this);

        // The preview view must be found before any decode completes, since onPostExecute writes
        // to it.
        previewImage = (ImageView) findViewById(R.id.shivesh);
    }

    /**
     * Treats each pair of hex digits as one byte and XORs it with the key character at half that
     * index; the key is doubled until it covers every byte, and an odd-length input makes
     * substring throw.
     */
    private static String xorHexDecode (String cypher, String key) {

        StringBuilder sb = new StringBuilder();

        while (key.length() < cypher.length() / 2)
        {
            key = key + key;
        }

        for (int i = 0; i < cypher.length(); i+=2) {
            String part = cypher.substring(i,i + 2);
            // Example: "4a" is 74, and 74 XOR 'a' (97) gives 43, the character '+'.
            int ascii = Integer.parseInt(part, 16);
            int x = ascii ^ key.charAt(i / 2);
            sb.append(Character.toString((char)x));
        }
        return  sb.toString();
    }

    /**
     * XORs each character with the key character at the same index and emits two lowercase hex
     * digits per result; the key is doubled until it is at least as long as the input, and an
     * empty input returns "".
     */
    private static String xorHexEncode (String clear, String key) {

        String result = "";

        while (key.length() < clear.length())
        {
            key = key + key;
        }

        for (int i = 0; i < clear.length(); i++) {
            int x = Integer.valueOf(clear.charAt(i)) ^ Integer.valueOf(key.charAt(i));
            String part = Integer.toHexString(x);
            // Small values are zero-padded so every character takes two digits; for example 'a'
            // XOR 'b' is 3, written as "03".
            if (part.length() < 2)
                part = "0" + part;

            if (i == 0)
                result = part;
            else
                result = result + part;
        }
        return  result;
    }

    /**
     * True only when an active network reports itself connected; the server itself may still be
     * unreachable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
