// Stand-in for com.lyrebirdstudio.lyrebirdlibrary (not served by any registry): a few plain colour
// filters, written from EditActivity's calls. See README.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class EffectFragment {
    public static Paint sepiaPaint;
    private static Paint[] paints;

    /** Builds the filter paints, in the order of LibUtility.filterResThumb; 0 is no filter. */
    public static void initPaints() {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        sepia.postConcat(tint);
        sepiaPaint = paint(sepia);
        paints = new Paint[]{null, sepiaPaint, paint(grey),
                paint(new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})),
                paint(new ColorMatrix(new float[]{1, 0, 0, 0, 30, 0, 1, 0, 0, 10, 0, 0, 1, 0, -30, 0, 0, 0, 1, 0})),
                paint(new ColorMatrix(new float[]{1, 0, 0, 0, -30, 0, 1, 0, 0, 5, 0, 0, 1, 0, 30, 0, 0, 0, 1, 0}))};
    }

    private static Paint paint(ColorMatrix matrix) {
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        return paint;
    }

    /** Applies filter number index to the bitmap's own pixels; an unknown index leaves them. */
    public static void setFilter(int index, Bitmap bitmap) {
        if (index <= 0 || index >= paints.length) {
            return;
        }
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmap.eraseColor(0);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paints[index]);
        source.recycle();
    }
}
