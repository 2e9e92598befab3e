package com.MelteTro.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery121496Test {

    private static final String PHOTO_FOLDER = "Gallery121496/gallery_728082_696517_121496/";

    private Gallery121496 activity;
    private RecyclerView recycler;

    @Before
    public void openLauncherScreen() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Gallery121496.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void opensWithTitleAGridOfLoadedThumbnailsAndNoAds() {
        assertEquals("Gallery", activity.getTitle().toString());
        // The default 320 px wide display: min(320 / 3, 470 / 3) = 106 px fits 3.02 times, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(48, bitmap.getWidth());
            assertEquals(80, thumbnail.getLayoutParams().width);
        }
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        assertArrayEquals(new String[] {"com.MelteTro.myapp.Gallery121496", "com.MelteTro.myapp.Gallery121496_Content"},
            activity.getActivityClasses());
    }

    @Test
    public void aTapOpensTheFullSizePhotoOfThatCell() throws IOException {
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery121496_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery121496_Content content = Robolectric.buildActivity(Gallery121496_Content.class, started).setup().get();
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(decodeAsset("photo_2.jpg")));
    }

    private Bitmap decodeAsset(String file) throws IOException {
        try (InputStream in = activity.getAssets().open(PHOTO_FOLDER + file)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
