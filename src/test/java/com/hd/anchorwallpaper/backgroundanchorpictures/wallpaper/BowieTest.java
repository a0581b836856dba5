package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BowieTest {

    @Test
    public void startShowsGalleryAndStoresDefaultConfig() {
        bowie activity = Robolectric.buildActivity(bowie.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = activity.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        Gallery gallery = activity.findViewById(R.id.dropping);
        System.out.println("count " + gallery.getAdapter().getCount() + " children " + gallery.getChildCount());
        System.out.println("preview " + ((ImageView) activity.findViewById(R.id.shivesh)).getDrawable());
        System.out.println(prefs.getAll());
    }
}
