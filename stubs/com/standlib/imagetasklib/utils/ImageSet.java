// Stand-in for com.standlib.imagetasklib (not served by any registry): saves an image or sets it
// as wallpaper, written from FinalActivity's calls. See README.
package com.standlib.imagetasklib.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.standlib.imagetasklib.R;
import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSet {
    private final Activity activity;
    private final String folderName;

    /** shareText is for sharing, which the app doesn't use. */
    public ImageSet(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    /** Mode "1" saves the bitmap as a new PNG in the folder on external storage; "3" sets it as wallpaper. */
    public void imageSetTask(Bitmap bitmap, String mode) {
        try {
            if ("1".equals(mode)) {
                File folder = new File(Environment.getExternalStorageDirectory(), folderName);
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot create " + folder);
                }
                File file = File.createTempFile("Image_", ".png", folder);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Toaster.make(activity, R.string.lib_image_saved);
            } else if ("3".equals(mode)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toaster.make(activity, R.string.lib_wallpaper_set);
            }
        } catch (IOException | RuntimeException e) {
            Toaster.make(activity, R.string.lib_went_wrong);
        }
    }
}
