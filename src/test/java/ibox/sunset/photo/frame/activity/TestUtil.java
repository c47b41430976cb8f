/*
 * Gives the screen tests input photos and ways to read what a screen shows. A single-colour PNG is
 * written to the app cache and passed on as a file URI, so a test can later sample the centre
 * pixel of an ImageView's bitmap and check that colour, or a filtered one, came through.
 */
package ibox.sunset.photo.frame.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the screen tests. */
class TestUtil {

    /** A photo file on the device: one colour, as a PNG. */
    static Uri photo(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The colour is part of the file name, so each colour gets its own file, and asking for
        // the same colour again overwrites that file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap bitmapOf(ImageView view) {
        // Fails with ClassCastException unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The content of FinalActivity's floating menu item: smiley, text, save, wallpaper, home. */
    static View menuItem(FinalActivity activity, int index) {
        return ((ViewGroup) activity.leftCenterMenu.getSubActionItems().get(index).view).getChildAt(0);
    }

    /** Runs the main looper, with short sleeps for work off the main thread, until done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop gives up after 100 rounds of 50 ms, about 5 seconds, without failing, so the
        // caller has to assert the outcome itself.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
