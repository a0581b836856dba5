/*
 * Tests outlook, the prompt that bowie opens after a set or a save. Each test edits the stored
 * config through config and reopens the screen. The tests cover the texts shown, an ad from
 * browsing31 on open, when the reveal button hides, what the first button dicke opens, when
 * returning to the screen finishes it, and the reveal button's preloaded ad.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class OutlookTest {

    bowie home;
    SharedPreferences prefs;

    @Before
    public void start() {
        home = Robolectric.buildActivity(bowie.class).setup().get();
        prefs = home.getSharedPreferences("skipping", Context.MODE_PRIVATE);
        // Every test here runs with "rehmat" set to true.
        prefs.edit().putBoolean("rehmat", true).apply();
    }

    /**
     * Read, change and write back; a screen opened afterwards reads the changed config.
     */
    void config(Consumer<workspace> change) {
        workspace config = new Gson().fromJson(prefs.getString("rants", ""), workspace.class);
        change.accept(config);
        prefs.edit().putString("rants", new Gson().toJson(config)).apply();
    }

    ActivityController<outlook> open() {
        return Robolectric.buildActivity(outlook.class).setup();
    }

    String text(outlook screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Without ads configured, puff shows the "pressed" text, ferries and reveal stay visible, and
     * section closes the screen.
     */
    @Test
    public void setOpensThePromptWithItsTexts() {
        home.findViewById(R.id.rounded).performClick();
        outlook screen = Robolectric.buildActivity(outlook.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(prefs.getString("hector", ""), text(screen, R.id.riley));
        assertEquals(prefs.getString("frenzy", ""), text(screen, R.id.squares));
        assertEquals(prefs.getString("pressed", ""), text(screen, R.id.puff));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ferries).getVisibility());
        assertEquals(prefs.getString("pastry", ""), text(screen, R.id.dicke));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reveal).getVisibility());
        screen.findViewById(R.id.section).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * A placement in browsing31 is shown on open and counted under "liquidity". puff then shows
     * the "past" text and ferries is hidden.
     */
    @Test
    public void adFromThePromptShowsTheOtherText() {
        config(c -> c.browsing31 = AdsTest.placement(prefs, 0, "surrounded", "unit-31"));
        outlook screen = open().get();
        assertEquals(1, feat.showCount(screen, prefs.getString("liquidity", "")));
        assertEquals(prefs.getString("past", ""), text(screen, R.id.puff));
        assertEquals(View.GONE, screen.findViewById(R.id.ferries).getVisibility());
    }

    @Test
    public void revealHidesAfterEnoughSetsOrSetsAndSaves() {
        // A "laboratory" count equal to the "brokerage" threshold keeps reveal visible; one more
        // hides it.
        long crochet = Long.parseLong(prefs.getString("brokerage", ""));
        prefs.edit().putLong("laboratory", crochet).apply();
        assertEquals(View.VISIBLE, open().get().findViewById(R.id.reveal).getVisibility());

        prefs.edit().putLong("laboratory", crochet + 1).apply();
        outlook screen = open().get();
        assertEquals(View.GONE, screen.findViewById(R.id.reveal).getVisibility());
        // With reveal hidden, dicke drops its right alignment and is centred instead.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.dicke).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Hiding reveal adds one to "overtime".
        assertEquals(1, prefs.getLong("overtime", 0));

        // With bahiyudeen empty, reveal shows again at the same counts. The last write hides it
        // again, with "laboratory" at 1 and the other three counters raised.
        config(c -> c.bahiyudeen = "");
        assertEquals(View.VISIBLE, open().get().findViewById(R.id.reveal).getVisibility());
        prefs.edit().putLong("laboratory", 1).putLong("pork", 1).putLong("brilliant", 10).putLong("agrim", 6).apply();
        assertEquals(View.GONE, open().get().findViewById(R.id.reveal).getVisibility());
    }

    @Test
    public void firstButtonRatesOnceThenOpensTilesOrTheLink() {
        outlook screen = open().get();
        // The first click opens the store page for this package and sets "marley" to 1; the second
        // click opens manner.
        screen.findViewById(R.id.dicke).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(prefs.getString("yorker", "") + screen.getPackageName(), store.getDataString());
        assertEquals(1, prefs.getLong("marley", 0));
        screen.findViewById(R.id.dicke).performClick();
        assertEquals(manner.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With curious set to the upper-cased "visible" value and "laboratory" at 1, dicke still
        // opens manner.
        config(c -> c.curious = prefs.getString("visible", "").toUpperCase());
        prefs.edit().putLong("laboratory", 1).apply();
        screen = open().get();
        screen.findViewById(R.id.dicke).performClick();
        assertEquals(manner.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With curious set to the "tiger" value, dicke opens the link built from "debate" and
        // "chatting", with every flag bit from "jays" set. It also stores "obsolete" under
        // "stringent" and keeps the screen open.
        config(c -> c.curious = prefs.getString("tiger", ""));
        screen = open().get();
        screen.findViewById(R.id.dicke).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(prefs.getString("debate", "") + prefs.getString("chatting", ""), link.getDataString());
        int flags = Integer.parseInt(prefs.getString("jays", ""));
        assertEquals(flags, link.getFlags() & flags);
        assertEquals(prefs.getString("obsolete", ""), prefs.getString("stringent", ""));
        assertFalse(screen.isFinishing());

        // Once unresolvable starts throw, the same click finishes the screen instead.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.dicke).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningStaysOnlyForItsOwnScreensAndAds() {
        // With feat.shownPlacement at the "liquidity" placement, resuming with any of these
        // markers keeps the screen open. Each resume resets "stringent" to "abhibhava".
        String[] stays = {prefs.getString("moderators", ""), prefs.getString("abhibhava", ""), prefs.getString("housewares", "")};
        feat.shownPlacement = prefs.getString("liquidity", "");
        for (String marker : stays) {
            ActivityController<outlook> controller = open();
            prefs.edit().putString("stringent", marker).apply();
            assertFalse(controller.pause().resume().get().isFinishing());
            assertEquals(prefs.getString("abhibhava", ""), prefs.getString("stringent", ""));
        }
        // With the "reforms" placement, the "housewares" marker now closes the screen, and so does
        // "listening".
        feat.shownPlacement = prefs.getString("reforms", "");
        String[] closes = {prefs.getString("housewares", ""), prefs.getString("listening", "")};
        for (String marker : closes) {
            ActivityController<outlook> controller = open();
            prefs.edit().putString("stringent", marker).apply();
            assertTrue(controller.pause().resume().get().isFinishing());
            assertEquals(prefs.getString("abhibhava", ""), prefs.getString("stringent", ""));
        }
    }

    @Test
    public void revealShowsThePreloadedAdElseCloses() {
        // With nothing preloaded, reveal finishes the screen.
        outlook screen = open().get();
        screen.findViewById(R.id.reveal).performClick();
        assertTrue(screen.isFinishing());

        // A preloaded browsing32 placement is instead shown from reveal and counted under
        // "reforms", and the screen stays open.
        config(c -> c.browsing32 = AdsTest.placement(prefs, 0, "surrounded", "unit-32"));
        screen = open().get();
        screen.findViewById(R.id.reveal).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("AdMob").stream().anyMatch(item -> item.msg.equals("show unit-32")));
        assertEquals(1, feat.showCount(screen, prefs.getString("reforms", "")));
    }
}
