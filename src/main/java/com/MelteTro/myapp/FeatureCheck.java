package com.MelteTro.myapp;

/** The app's feature switches. */
public final class FeatureCheck {

    /** The wallpaper feature is on in this app. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
