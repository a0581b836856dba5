/*
 * Parses placement strings into friends. Spaces are removed from every field, even inside the key,
 * and the network is lowercased. Seven fields, a non-numeric number field or an empty string each
 * yield all zeros and empty strings.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;

import org.junit.Test;

public class FriendsTest {

    @Test
    public void placementStringsParseOrGiveZeros() {
        friends parsed = new friends(" 0, 2 ,3,5,0,1, Ad Mob ,ca-app pub/1");
        assertEquals(0, parsed.maxShows);
        assertEquals(2, parsed.minWatch);
        assertEquals(3, parsed.maxClicks);
        assertEquals(5, parsed.showAfterInit);
        assertEquals(1, parsed.showInterval);
        assertEquals(1, parsed.drawLimit);
        assertEquals("admob", parsed.network);
        assertEquals("ca-apppub/1", parsed.adKey);

        for (String bad : new String[] {"1,2,3,4,5,6,admob", "1,x,3,4,5,6,admob,key", ""}) {
            friends zero = new friends(bad);
            assertEquals(0, zero.maxShows + zero.minWatch + zero.maxClicks + zero.showAfterInit
                    + zero.showInterval + zero.drawLimit);
            assertEquals("", zero.network + zero.adKey);
        }
    }
}
