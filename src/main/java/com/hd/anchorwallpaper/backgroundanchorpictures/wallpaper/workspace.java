/*
 * Gson fills this holder from the "rants" JSON. Fields missing from the JSON stay null or 0, which
 * is why callers null-check the browsing strings.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

public class workspace {
    public long fetal;
    public String apply;
    public String browsing11;
    public String browsing12;
    public String browsing21;
    public String browsing22;
    public String browsing31;
    public String browsing32;
    public String browsing41;
    public String browsing42;
    public String curious;
    public long gandira;
    public String shelves;
    public long liberal;
    public String bahiyudeen;
    public long frankfurt;
    public long crochet;
}
