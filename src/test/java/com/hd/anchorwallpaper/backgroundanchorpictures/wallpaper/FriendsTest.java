package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import static org.junit.Assert.*;

import org.junit.Test;

public class FriendsTest {

    @Test
    public void placementStringsParseOrGiveZeros() {
        friends parsed = new friends(" 0, 2 ,3,5,0,1, Ad Mob ,ca-app pub/1");
        assertEquals(0, parsed.javesh);
        assertEquals(2, parsed.idea);
        assertEquals(3, parsed.upside);
        assertEquals(5, parsed.learner);
        assertEquals(1, parsed.clue);
        assertEquals(1, parsed.basque);
        assertEquals("admob", parsed.anxiety);
        assertEquals("ca-apppub/1", parsed.purushottam);

        for (String bad : new String[] {"1,2,3,4,5,6,admob", "1,x,3,4,5,6,admob,key", ""}) {
            friends zero = new friends(bad);
            assertEquals(0, zero.javesh + zero.idea + zero.upside + zero.learner + zero.clue + zero.basque);
            assertEquals("", zero.anxiety + zero.purushottam);
        }
    }
}
