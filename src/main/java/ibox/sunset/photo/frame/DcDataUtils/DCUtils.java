/*
 * Decodes the bundled frame drawables into bitmaps, in the fixed order of FRAMES, for the frame
 * gallery. Any frame that fails to decode stops the whole load with an IOException.
 */
package ibox.sunset.photo.frame.DcDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

import ibox.sunset.photo.frame.R;

public class DCUtils {
    /**
     * Adding a drawable id here is all decryptDataFrame needs to offer one more frame.
     */
    private static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};

    /**
     * The frames, in gallery order. The encrypted frames this was written for are not part of the
     * app, so it returns the frame images that ship with it, decoded as they are.
     */
    public static ArrayList<Bitmap> decryptDataFrame(Context context)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        ArrayList<Bitmap> frames = new ArrayList<>();
        for (int id : FRAMES) {
            Bitmap frame = BitmapFactory.decodeResource(context.getResources(), id);
            // decodeResource returns null when the resource cannot be decoded as an image.
            // Throwing here means callers never get a partial list.
            if (frame == null) {
                throw new IOException("Frame not readable: " + id);
            }
            frames.add(frame);
        }
        return frames;
    }
}
