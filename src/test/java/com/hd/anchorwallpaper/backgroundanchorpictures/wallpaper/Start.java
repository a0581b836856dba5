/*
 * Resolves the launcher activity from the package manager's launch intent, drives it through its
 * lifecycle under Robolectric, then drains the main looper before reading its views. Draining
 * matters because callbacks such as single-value database reads are posted to the main looper, not
 * run at once.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Launcher, not a test (Surefire's default run leaves it out): starts the app's launcher activity
 * in Robolectric and prints what its screen shows. Run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        // Background work then runs on the calling thread, so it has finished before the looper is
        // drained below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and
        // asSubclass throws if the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Gallery gallery = activity.findViewById(R.id.dropping);
        System.out.println("Screen: " + screen.getSimpleName());
        // getSelectedItemPosition gives -1 when no item is selected.
        System.out.println("Gallery: " + gallery.getAdapter().getCount() + " wallpapers, item " + gallery.getSelectedItemPosition() + " selected");
        System.out.println("Buttons: " + ((Button) activity.findViewById(R.id.rounded)).getText() + ", "
                + ((Button) activity.findViewById(R.id.raging)).getText() + ", " + ((Button) activity.findViewById(R.id.coupons)).getText());
        System.out.println("Preview: " + (((ImageView) activity.findViewById(R.id.shivesh)).getDrawable() != null ? "shows the selected wallpaper" : "empty"));
    }
}
