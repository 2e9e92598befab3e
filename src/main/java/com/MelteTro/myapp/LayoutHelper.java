package com.MelteTro.myapp;

import android.content.Context;

public final class LayoutHelper {

    /** The display mode: the orientation of the device's current configuration. */
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
