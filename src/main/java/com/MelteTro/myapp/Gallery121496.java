/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails, or as a list, and
 * opens a detail screen for the tapped photo. A long press offers two actions. Setting as
 * wallpaper copies the asset into a public Pictures folder, gives it a MediaStore entry and offers
 * it through an ATTACH_DATA chooser, falling back to WallpaperManager. Sharing sends a content URI
 * on the app's file asset provider. The wallpaper flow shares state across calls: wallpaperPending
 * and permissionRequestInt carry the chosen position through the storage permission request.
 * wallpaperSetPending links setAsWallpaper to the WALLPAPER_CHANGED receiver, which is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.MelteTro.myapp;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery121496 extends AndromoActivity implements ItemClickListener {

    // RECYCLER VIEW STUFF
    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    // END RECYCLER VIEW STUFF

    // DISPLAY MODE STUFF

    // Left at -1 until the display mode is looked up in onCreate().
    int displayMode = -1;

    // END DISPLAY MODE STUFF
    
    // AD STUFF

    private static AndromoActivity.AdsHelper adsHelper = new AndromoActivity.AdsHelper(); 

    // END AD STUFF

    // GALLERY CONFIG STUFF

    private static boolean wallpaperEnabled = ! FeatureCheck.isWallpaperDisabled();
    /**
     * Static, like wallpaperEnabled, so the static nested ThumbnailHolder can read it when it
     * decides whether to attach a context menu and which entries to add.
     */
    private static boolean shareEnabled = true;

    // END GALLERY CONFIG STUFF

    // WALLPAPER / SHARE INTENT STUFF

    private int lastPosition = -1;

    // END WALLPAPER / SHARE INTENT STUFF

    // WALLPAPER CHANGED RECEIVER STUFF

    private boolean wallpaperSetPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reports wallpaper changes
     * while this activity exists.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    // END WALLPAPER CHANGED RECEIVER STUFF

    // RECYCLER VIEW CONFIG STUFF

    private int columnWidth = 0;
    /**
     * Both column values are set in onCreate from the screen size; columnWidth is passed to the
     * adapter as the side length of each square thumbnail.
     */
    private int columnCount = 0;

    // If you want a grid view, set this to GRID_VIEW, if you want a
    // simple list, set it to LIST_VIEW
    private int layoutMode = GRID_VIEW;

    /**
     * layoutMode is compared against these in onCreate; any other value falls back to a linear
     * list.
     */
    private static final int LIST_VIEW = 0;
    private static final int GRID_VIEW = 1;

    // END RECYCLER VIEW CONFIG STUFF

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only when this activity started a wallpaper write, not for
            // wallpaper changes made elsewhere.
            if (Gallery121496.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that a later change from another app produces no message.
                Gallery121496.this.wallpaperSetPending = false;
            }
        }
    }

    private Uri exportImage(int position, boolean asWallpaper) {
        String assetPath = getPhotoPath(position);
        File file = null;
        
        if (assetPath != "") {
            String name;
            String extension;
            Uri uri = Uri.parse(assetPath);
            String exportPath = null;
            
            if (uri != null) {
                File folder;
                name = uri.getLastPathSegment();
                // The extension keeps its dot, so "photo.png" gives ".png".
                extension = name.substring(name.lastIndexOf("."));
                
                if (asWallpaper) {
                    if (name == null || "".equals(name)) {
                        extension = ".jpg";
                        name = "wallpaper";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        extension = ".jpg";
                        name = "image";
                    }
                }

                // From API 8 the public Pictures directory is asked for directly; earlier versions
                // build the same Pictures subfolder path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        (File.separator + "Sasuke Wallpaper Art"));
                } else {
                    folder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures"
                        + File.separator + "Sasuke Wallpaper Art");
                }
                
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                
                String folderPath = folder.getAbsolutePath();
                
                if (folderPath != null) {
                    // Existing files are never overwritten; a numbered name is chosen instead.
                    exportPath = uniqueFilePath(folderPath, name, extension);
                }
                
                if (exportPath != null) {
                    uri = Uri.parse(exportPath);
                    
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                
                if (file != null) {
                    try {
                        // After the copy, the media scanner broadcast makes the new file visible
                        // to gallery apps and to the MediaStore query in setAsWallpaper.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                        // A half-written file is removed, and the null URI tells callers the
                        // export failed.
                        file.delete();
                        uri = null;
                    }
                }
                
                return uri;
            }
        }
        
        return null;
    }

    private static String uniqueFilePath(String folderPath, String name, String extension) {
        String fileName = name + extension;
        File file = new File(folderPath, fileName);
        boolean exists = file.exists();
        
        for (int i = 0; exists; i++) {
            fileName = name + (i + 1) + extension;
            file = new File(folderPath, fileName);
            exists = file.exists();
        }
        
        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. On any failure it closes whichever
     * streams were opened and rethrows. If a close fails on that path, the close exception is what
     * reaches the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetfiledescriptor, File file) throws IOException {
        InputStream inputstream = null;
        OutputStream outputstream = null;
        
        try {
            byte buffer[] = new byte[8192];
            int count;
            
            try {
                inputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
                outputstream = new BufferedOutputStream(new FileOutputStream(file));

                // read returns -1 at end of stream; otherwise count bytes, which may be fewer than
                // the buffer size, are written.
                do {
                    if ((count = inputstream.read(buffer)) == -1) {
                        break;
                    }
                    
                    outputstream.write(buffer, 0, count);
                } while (true);
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                throw ioexception;
            }
        } catch (Throwable throwable) {
            // Close whatever was opened before passing the failure on
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
                
                if (outputstream != null) {
                    outputstream.close();
                }
            } catch (IOException ioexception2) {
                ioexception2.printStackTrace();
                throw ioexception2;
            }
            throw throwable;
        }

        // Closing the buffered output stream flushes its remaining bytes, so the file is only
        // complete after this step.
        try {
            inputstream.close();
            outputstream.close();
        } catch (IOException ioexception1) {
            ioexception1.printStackTrace();
            throw ioexception1;
        }
    }

    /**
     * Maps a list position to the asset path of the full-size photo, read from the photo_files
     * array on each call. An empty array entry yields "", which every caller treats as "no photo".
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String photoFiles[] = resources.getStringArray(R.array.Gallery121496_photo_files);
        
        if (photoFiles[position] != "") {
            return "Gallery121496/gallery_728082_696517_121496/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Offers a chooser for setting the photo at {@code position} as wallpaper. This needs API 9 or a
     * supported legacy helper; otherwise the asset is written straight to WallpaperManager.
     * Nothing happens when wallpapers are disabled or the photo path is empty.
     */
    private void setAsWallpaper(int position) {
        String assetPath;

        if (wallpaperEnabled) {
            // The chooser route runs from API 9 or when the legacy helper is supported; otherwise
            // the asset goes straight to WallpaperManager in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.isSupported()) {
                if (wallpaperEnabled) {
                    assetPath = getPhotoPath(position);

                    if (assetPath != "") {
                        // wallpaperEnabled is true inside this branch, so the exported copy is
                        // named "wallpaper".
                        Uri uri = exportImage(position, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri contentUri = null;
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] {filePath},
                            null
                        );

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues contentvalues = new ContentValues();
                            contentvalues.put(MediaStore.Images.ImageColumns.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // So the chosen app can open the MediaStore URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // FLAG_ACTIVITY_NEW_TASK is set on the chooser itself, while the URI
                            // grants stay on the wrapped ATTACH_DATA intent.
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException activitynotfoundexception) {
                                // When no app handles ATTACH_DATA, the legacy helper is tried
                                // first; only if it is unavailable is the asset written directly
                                // to WallpaperManager.
                                if (LegacyWallpaperHelper.isAvailable()) {
                                    LegacyWallpaperHelper.open(this);
                                    return;
                                }
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Set before the write so the WALLPAPER_CHANGED
                                            // broadcast that follows shows the success toast;
                                            // reset on IOException so a later change gives no
                                            // false success message.
                                            wallpaperSetPending = true;
                                            InputStream inputstream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputstream);
                                            } finally {
                                                inputstream.close();
                                            }
                                        } catch(IOException e) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch(NullPointerException ne) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct write for platforms without the chooser route; success is reported
                // through the same receiver and flag.
                assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream inputstream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputstream);
                        } finally {
                            inputstream.close();
                        }
                    } catch(IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {

            // The detail screen is looked up by name; if that class cannot be found, the tap does
            // nothing.
            Class<?> cls = Class.forName("com.MelteTro.myapp.Gallery121496_Content");
            Intent intent = new Intent(this, cls);
            // The clicked position goes to the content screen as index_position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.launch(this, intent);

        } catch(ClassNotFoundException e) {
        }
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery121496_activity_title);
    }

    /**
     * Binds one thumbnail per entry of the photo_index_files array. The adapter position is also
     * the index that getPhotoPath uses in photo_files, so the two arrays are read with the same
     * index.
     */
    static public final class GalleryAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int photoArrayResId = R.array.Gallery121496_photo_index_files;
        String photoFiles[];
        Resources resources;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;

        private int columnWidth;
        
        public GalleryAdapter(Context context, int columnWidth, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The array is read once at construction; getItemCount and onBindViewHolder both
            // depend on it.
            this.photoFiles = this.resources.getStringArray(this.photoArrayResId);
            this.columnWidth = columnWidth;
            this.clickListener = itemClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
                // Each holder is given the square side length and the click listener at creation,
                // so recycled views keep that size.
                return new ThumbnailHolder(view, columnWidth, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String imagePath = "Gallery121496/gallery_728082_696517_121496/" + this.photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);
                // The tag records which path the view is waiting for, so a load that completes
                // later can tell whether the view now shows another row.
                thumbnailHolder.thumbnail.setTag(imagePath);
                BitmapDrawable bitmapdrawable = imageLoader.load(imagePath, imageLoadTask);

                // A non-null result means the image was available at once; it is shown immediately
                // and the tag is cleared because nothing is pending.
                if (bitmapdrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapdrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * One grid cell: a tap goes to the listener with the adapter position, and a long press
         * builds the wallpaper/share menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, 
        View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int columnWidth, ItemClickListener itemClickListener) {
                super(itemView);
                this.clickListener = itemClickListener;

                itemView.setOnClickListener(this);

                // Without either action enabled, no context menu listener is attached and a long
                // press does nothing here.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // The thumbnail is forced to a columnWidth-by-columnWidth square; with a
                    // 250-pixel column it becomes 250×250.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if(clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is
                    // updating, and that value is passed on unchanged.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }            

            @Override
            public final void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
                int position = getAdapterPosition();
                contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
                
                if (wallpaperEnabled) {
                    // The group id picks the action (1 for wallpaper, 3 for share) and the item id
                    // carries the adapter position, which onContextItemSelected reads back.
                    contextmenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                
                if (shareEnabled) {
                    contextmenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    protected void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    public boolean onContextItemSelected(MenuItem item) {
        // Figure the position of the selected content entry from the menu Item's ID
        int pos = item.getItemId();

        // NO_POSITION means the holder had no valid position when the menu was built, so the
        // selection is handed to the superclass.
        if (pos != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The position is stored because the permission dialog and the request
                        // both finish asynchronously, in the dialog listener or in
                        // onRequestPermissionsResult.
                        permissionRequestInt = 2;
                        wallpaperPending = pos;

                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, an explanation
                            // dialog comes first, and only its positive button sends the actual
                            // request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String dialogMessageStr = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Any other button dismisses without asking.
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery121496.this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestInt);
                                    }
                                };

                                new AlertDialog.Builder(this).setMessage(dialogMessageStr).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            }

                            // Request code 2 is the value onRequestPermissionsResult checks to
                            // resume the wallpaper flow.
                            ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            return true;
                        }

                        // With the permission already granted, the export runs at once.
                        setAsWallpaper(wallpaperPending);
                    }

                    break;

                // No menu entry is added with group 2, so this case has no action.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent activityIntent = shareIntent(pos);

                        if (activityIntent != null) {
                            this.startActivity(activityIntent);
                            return true;
                        }
                    }

                    break;

                default:
                    // Let superclass do its thing
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Builds a chooser that wraps an image/jpeg SEND intent. The stream is a content URI made of
     * the file asset provider's authority followed by the asset path. Returns null when sharing is
     * off or the photo path is empty, and the caller then falls through to returning true without
     * starting anything.
     */
    private Intent shareIntent(int position) {
        String imagePath = null;
        Uri imageUri = null;
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");

            imagePath = getPhotoPath(position);
            if (!imagePath.equals("")) {
                imageUri = Uri.parse("content://com.MelteTro.myapp.provider.FileAssetProvider/" + imagePath);
                intent.putExtra("android.intent.extra.STREAM", imageUri);
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }

        return intent;
    }

    @Override
    protected final boolean initAds() {
        return adsHelper.init(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    // recycler view stuff

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before any content is built, so a wallpaper set from this
        // screen is always reported.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangeReceiver, filter);

        if (displayMode == -1) {
            displayMode = LayoutHelper.getDisplayMode(this);
        }

        initContent();
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // The column width starts at a third of the smaller screen side, and the count is
            // rounded up so columns fill the width. For 1000×1500, the width is min(333, 500) =
            // 333 and 1000/333 = 3. Because 3 < 3.003, the count becomes 4, and the final width is
            // 1000/4 = 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            if (columnCount < display.getWidth() / (double) columnWidth) {
                columnCount++;
            }

            // Recomputing the width from the rounded-up count makes the columns divide the screen
            // width exactly, apart from integer remainder.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
            case LIST_VIEW:
                layoutManager = new LinearLayoutManager(this);
                break;

            case GRID_VIEW:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;

            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is the click listener, so taps arrive in onItemClick.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutMode == GRID_VIEW) {
                // Add item decoration for even spacing
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Ads load into contentAdLayout once the content layout is in place; loadContentAds loads
        // into the same container again.
        AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
    }
    // end recycler view stuff

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public boolean onOptionsItemSelected(MenuItem aMenuItem) {
        return super.onOptionsItemSelected(aMenuItem);
    }

    public boolean onCreateOptionsMenu(Menu aMenu) {

        return super.onCreateOptionsMenu(aMenu);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        // Only the storage request started for a wallpaper is handled here. A denial or an empty
        // result (from a cancelled request) leaves the pending position unused, and every other
        // request code goes to the superclass.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(wallpaperPending);
            }
            return;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
    }

    /**
     * Holds the request code (2) used from the rationale dialog listener, which runs after
     * onContextItemSelected has returned.
     */
    int permissionRequestInt;
    /**
     * The adapter position waiting for the storage permission before setAsWallpaper runs.
     */
    private int wallpaperPending;

    @Override
    public final void loadContentAds() {
        super.loadContentAds();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, adLayout);
    }
}
