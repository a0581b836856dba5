/*
 * Parses one comma-separated ad rule into numeric limits, a lowercase network name and an ad key;
 * bad input yields all zeros and empty strings.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

public class friends{

    long maxShows;
    long minWatch;
    long maxClicks;
    long showAfterInit;
    long showInterval;
    long drawLimit;
    String network;
    String adKey;

    /**
     * Field order is maxShows, minWatch, maxClicks, showAfterInit, showInterval, drawLimit,
     * network, adKey. At least eight fields are needed, and any beyond the eighth are ignored.
     * Because the split is on commas, an ad key cannot contain one.
     */
    public friends(String msg){
        String[] both = msg.split(",");
        if (both.length > 7) {
            // Only spaces are stripped. One non-integer among the first six fields resets
            // everything, which leaves showInterval at 0 rather than 1.
            if (!isNumeric(both[0].replace(" ", "")) ||
                    !isNumeric(both[1].replace(" ", "")) ||
                    !isNumeric(both[2].replace(" ", ""))
                    || !isNumeric(both[3].replace(" ", ""))
                    || !isNumeric(both[4].replace(" ", ""))
                    || !isNumeric(both[5].replace(" ", ""))
            ) {
                maxShows = 0;
                minWatch = 0;
                maxClicks = 0;
                showAfterInit = 0;
                showInterval = 0;
                drawLimit = 0;
                network = "";
                adKey = "";
            } else {
                maxShows = Long.parseLong(both[0].replace(" ", ""));
                minWatch = Long.parseLong(both[1].replace(" ", ""));
                maxClicks = Long.parseLong(both[2].replace(" ", ""));
                showAfterInit = Long.parseLong(both[3].replace(" ", ""));
                showInterval = Long.parseLong(both[4].replace(" ", ""));
                // Kept at least 1. For example "0,2,3,5,0,1,AdMob,x" gives showInterval 1 and
                // network "admob", with all spaces removed.
                if (showInterval < 1) showInterval = 1;
                drawLimit = Long.parseLong(both[5].replace(" ", ""));
                network = both[6].replace(" ", "").toLowerCase();
                adKey = both[7].replace(" ", "");
            }
        } else {
            maxShows = 0;
            minWatch = 0;
            maxClicks = 0;
            showAfterInit = 0;
            showInterval = 0;
            drawLimit = 0;
            network = "";
            adKey = "";
        }
    }

    /**
     * Accepts whatever Long.parseLong accepts, such as "-3" or "+5". Values outside the long range
     * return false.
     */
    public boolean isNumeric(String strNum) {
        try {
            Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
