/*
 * Launches MainActivity on the host and saves a PNG of its window. Storage is marked mounted and a
 * provider is registered under the "media" authority before the launch, so the activity finds both
 * when it starts.
 */
package ibox.sunset.photo.frame;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import ibox.sunset.photo.frame.activity.MainActivity;
import mediastore.MediaStoreStandIn;

/**
 * The start (see README): launches MainActivity on the Robolectric host, with storage mounted and
 * the media store stand-in registered, and writes what its screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        // The decor view already has its size here, since setupActivity takes the activity through
        // to the resumed, visible state.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality argument has no effect for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; its screen is in target/start.png");
    }
}
