/*
 * Robolectric tests that drive the gallery grid screen through its visible behaviour. Each test
 * starts from a freshly built screen whose thumbnails have loaded. The tests cover the title, grid
 * and cache, a tap opening the full photo, and the long-press menu. They also cover the wallpaper
 * export after the storage permission, the direct wallpaper fallback, the rationale dialog and
 * sharing through FileAssetProvider. Private helpers open a long-press menu, read the last
 * MediaStore insert, and read or decode the expected asset bytes.
 */
package com.MelteTro.myapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery121496Test {

    /**
     * This asset folder appears both in the content screen's asset path and in the shared content
     * URI.
     */
    private static final String PHOTO_FOLDER = "Gallery121496/gallery_728082_696517_121496/";

    private Gallery121496 activity;
    private RecyclerView recycler;

    @Before
    public void openLauncherScreen() {
        // Runs each async task's background step at once on the calling thread, so every thumbnail
        // is decoded before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Gallery121496.class).setup().get();
        // Idling the main looper delivers the results that the tasks posted, so the cells hold
        // their drawables before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void opensWithTitleAGridOfLoadedThumbnailsAndNoAds() throws IOException {
        assertEquals("Gallery", activity.getTitle().toString());
        // The default 320 px wide display: min(320 / 3, 470 / 3) = 106 px fits 3.02 times, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertThumbnails(recycler);
        // The ad area has no child views, so no ad was added to the screen.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        assertArrayEquals(new String[] {"com.MelteTro.myapp.Gallery121496", "com.MelteTro.myapp.Gallery121496_Content"},
            activity.getActivityClasses());

        // Decoded thumbnails are cached: a new screen gets them with no load task run.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The executor now drops every task, so these drawables can only come from ImageLoader's
        // static cache, which outlives the first screen.
        assertThumbnails(Robolectric.buildActivity(Gallery121496.class).setup().get().findViewById(R.id.recycler));
    }

    private void assertThumbnails(RecyclerView grid) throws IOException {
        // Three cells means the asset list holds three photos, all on screen at once.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The cell at position i must match thumb_(i+1).jpg pixel for pixel: position 0 shows
            // thumb_1.
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(decodeAsset("thumb_" + (i + 1) + ".jpg")));
            // An 80 px width agrees with the four columns across the 320 px display: 320 / 4 = 80.
            assertEquals(80, thumbnail.getLayoutParams().width);
        }
    }

    @Test
    public void aTapOpensTheFullSizePhotoOfThatCell() throws IOException {
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery121496_Content.class.getName(), started.getComponent().getClassName());
        // The extra carries the zero-based cell position, here 1.
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Feeding the started intent into the content screen checks both ends: position 1 selects
        // the second file, photo_2.jpg.
        Gallery121496_Content content = Robolectric.buildActivity(Gallery121496_Content.class, started).setup().get();
        // setContentView placed the ImageView as the only child of the android.R.id.content frame.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(decodeAsset("photo_2.jpg")));
    }

    @Test
    public void longPressMenuHasTheCellsWallpaperAndShareItems() {
        ShadowAlertDialog menu = longPressMenu(1);
        assertEquals("Photo", menu.getTitle().toString());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        // The test pins the exact ids: Set as wallpaper uses group 1, Share uses group 3, and both
        // use item id 1.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenExportsThePhotoToTheSetAsChooser() throws IOException {
        longPressMenu(1).clickOnItem(0);
        // With the permission not yet granted, choosing the item asks for WRITE_EXTERNAL_STORAGE
        // with request code 2 instead of exporting.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting the request by hand makes the screen export the photo and start the chooser.
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data is a row under MediaStore's external images URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        File exported = new File(lastInsertedPath());
        assertEquals("wallpaper.jpg", exported.getName());
        // The exported file holds the photo asset's bytes unchanged.
        assertArrayEquals(readAsset("photo_2.jpg"), Files.readAllBytes(exported.toPath()));

        // A second export must not overwrite the first: the name becomes wallpaper1.jpg.
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("wallpaper1.jpg", new File(lastInsertedPath()).getName());
    }

    @Test
    public void withNoSetAsAppTheScreenSetsTheWallpaperItself() throws IOException {
        // Granting the permission up front makes the menu item export at once, with no request.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no app handles fails, so no set-as app
        // exists and the screen falls back to WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        longPressMenu(2).clickOnItem(0);

        // Cell 2 maps to photo_3.jpg, which must now be the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(decodeAsset("photo_3.jpg")));
        // One toast for the change this screen asked for; none for a change made elsewhere.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one toast counts across both broadcasts.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theRationaleDialogsPositiveButtonRequestsThePermission() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        longPressMenu(0).clickOnItem(0);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // With the rationale flag set, a dialog appears first and no permission request is made
        // yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's click handler, which makes the request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareOffersThePhotosContentUriWhichTheProviderServes() throws IOException {
        // Item 1 of the long-press menu is Share.
        longPressMenu(1).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path, so the provider can
        // strip the leading slash and open it.
        assertEquals("content://com.MelteTro.myapp.provider.FileAssetProvider/" + PHOTO_FOLDER + "photo_2.jpg", photo.toString());

        // Reading back through the content resolver goes through FileAssetProvider.openAssetFile
        // and must return the asset's exact bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(photo)) {
            assertArrayEquals(readAsset("photo_2.jpg"), in.readAllBytes());
        }
    }

    private ShadowAlertDialog longPressMenu(int position) {
        recycler.getChildAt(position).performLongClick();
        // The long-click handler shows its dialog through main-looper work, so the looper is idled
        // before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private String lastInsertedPath() {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Takes the DATA column of the newest MediaStore insert, which is the exported file's
        // path; with no inserts, get(-1) throws.
        return inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA);
    }

    private byte[] readAsset(String file) throws IOException {
        // Expected values come straight from the asset folder that the screens use.
        try (InputStream in = activity.getAssets().open(PHOTO_FOLDER + file)) {
            return in.readAllBytes();
        }
    }

    private Bitmap decodeAsset(String file) throws IOException {
        byte[] bytes = readAsset(file);
        // Decoding the raw bytes gives a bitmap for pixel-level sameAs comparisons.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
