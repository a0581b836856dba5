/*
 * Plain holder pairing a public long with a workspace reference, with no behavior of its own.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

public class composed {
    public long leslie;
    public workspace librarian;
}
