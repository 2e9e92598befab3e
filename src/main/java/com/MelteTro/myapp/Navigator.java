/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.MelteTro.myapp;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
