// Stand-in for the ad service, which is not rebuilt here: it loads no ads and leaves the ad area empty.
package com.MelteTro.myapp;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }
}
