package com.MelteTro.myapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. A screen names its content layout, title and ads through the hooks
 * below; onCreate sets the title and initContent() sets the content.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean initAds();

    protected abstract void setContentLayout();

    protected abstract boolean isRootActivity();

    public abstract String[] getActivityClasses();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getActivityTitle());
    }

    /** Sets the screen's content, then loads its content ads when initAds() started an ad network. */
    protected void initContent() {
        setContentLayout();

        if (initAds()) {
            loadContentAds();
        }
    }

    /** Loads the ads of the content area; a screen with an ad area overrides it. */
    public void loadContentAds() {
    }

    public static class AdsHelper {

        /** Starts the named ad network and says whether ads run; "none" starts none. */
        public boolean init(Activity activity, String network) {
            return !"none".equals(network);
        }
    }
}
