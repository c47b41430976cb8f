/*
 * Decodes a content Uri in two passes. The first reads only the bounds; the second decodes with a
 * power-of-two sample size chosen from those bounds.
 */
package ibox.sunset.photo.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class StaticBitmapUtils {

    /**
     * Decodes the image at the Uri, halving its size until neither side is larger than the
     * screen's longer side. Throws IOException when the Uri holds no image.
     */
    public static Bitmap decodeUriScaling(Context context, Uri uri) throws IOException {
        int maxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // A 4000×3000 image with a 1920 limit tries 1 (4000 is too big), then 2 (2000 is too big),
        // and stops at 4 (1000×750).
        while (options.outWidth / options.inSampleSize > maxSize
                || options.outHeight / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // A second stream is opened because the bounds pass consumed the first.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for content it cannot decode.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }
}
