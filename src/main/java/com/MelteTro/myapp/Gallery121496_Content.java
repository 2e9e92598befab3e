/*
 * Shows one full-size photo. It reads index_position from the intent, defaulting to 0, and picks
 * that entry of the photo file array. It decodes the asset of that name from the gallery folder
 * into a new ImageView, which becomes the whole screen.
 */
package com.MelteTro.myapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the full-size photo at the grid position that the index screen passes as index_position. */
public class Gallery121496_Content extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A position outside the array's length throws ArrayIndexOutOfBoundsException before any
        // view exists.
        String photoFile = getResources().getStringArray(R.array.Gallery121496_photo_files)[getIntent().getIntExtra("index_position", 0)];
        ImageView imageView = new ImageView(this);

        try (InputStream inputstream = getAssets().open("Gallery121496/gallery_728082_696517_121496/" + photoFile)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputstream));
        } catch (IOException e) {
            // A failed open only logs, so the screen still shows an empty ImageView.
            e.printStackTrace();
        }
        setContentView(imageView);
    }
}
