package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the Play services app, which Robolectric lacks: absent until a test sets it. */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    static int status = ConnectionResult.SERVICE_MISSING;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
