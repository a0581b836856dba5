package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

/**
 * Parses a comma-separated config of at least eight fields. If it is shorter, or a check fails,
 * every field stays zero or empty.
 */
public class friends{

    long javesh;
    long idea;
    long upside;
    long learner;
    long clue;
    long basque;
    String anxiety;
    String purushottam;

    public friends(String msg){
        String[] both = msg.split(",");
        if (both.length > 7) {
            if (!isNumeric(both[0].replace(" ", "")) ||
                    !isNumeric(both[1].replace(" ", "")) ||
                    !isNumeric(both[2].replace(" ", ""))
                    || !isNumeric(both[3].replace(" ", ""))
                    || !isNumeric(both[4].replace(" ", ""))
                    || !isNumeric(both[5].replace(" ", ""))
            ) {
                javesh = 0;
                idea = 0;
                upside = 0;
                learner = 0;
                clue = 0;
                basque = 0;
                anxiety = "";
                purushottam = "";
            } else {
                javesh = Long.parseLong(both[0].replace(" ", ""));
                idea = Long.parseLong(both[1].replace(" ", ""));
                upside = Long.parseLong(both[2].replace(" ", ""));
                learner = Long.parseLong(both[3].replace(" ", ""));
                clue = Long.parseLong(both[4].replace(" ", ""));
                // Kept at least 1. For example "0,2,3,5,0,1,AdMob,x" gives clue 1 and anxiety
                // "admob", with all spaces removed.
                if (clue < 1) clue = 1;
                basque = Long.parseLong(both[5].replace(" ", ""));
                anxiety = both[6].replace(" ", "").toLowerCase();
                purushottam = both[7].replace(" ", "");
            }
        } else {
            javesh = 0;
            idea = 0;
            upside = 0;
            learner = 0;
            clue = 0;
            basque = 0;
            anxiety = "";
            purushottam = "";
        }
    }

    public boolean isNumeric(String strNum) {
        try {
            Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
