package com.MelteTro.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** The wallpaper fallback for devices below API 9, which have no "set as" chooser. */
public final class LegacyWallpaperHelper {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isAvailable() {
        return isSupported();
    }

    /** Opens the system's wallpaper picker. */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
