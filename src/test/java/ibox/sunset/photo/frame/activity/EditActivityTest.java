/*
 * Checks the photo editor opened with a "FINAL_URI" extra. The photo appears under a frame whose
 * centre is clear, a gallery swaps frames, and an effect strip recolours the photo. A non-image
 * Uri is reported, and confirming captures the framed result into StaticData.savebit_img for
 * FinalActivity. Pixels are compared by colour at the image centre and at (5, 5), near the frame's
 * corner.
 */
package ibox.sunset.photo.frame.activity;

import static ibox.sunset.photo.frame.activity.TestUtil.bitmapOf;
import static ibox.sunset.photo.frame.activity.TestUtil.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.utils.StaticData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * A single colour, so the photo's centre pixel can be compared exactly.
     */
    private static final int PHOTO = Color.rgb(200, 120, 40);

    private EditActivity open(Uri uri) {
        Intent intent = new Intent().putExtra("FINAL_URI", uri.toString());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * The corner pixel of a frame drawable identifies which frame is showing; frame_1 is the one
     * the editor starts with.
     */
    private int framePixel(int drawable) {
        return BitmapFactory.decodeResource(org.robolectric.RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(5, 5);
    }

    @Test
    public void photoShowsFramedAndTappedFrameReplacesIt() throws Exception {
        EditActivity edit = open(TestUtil.photo(PHOTO));
        assertEquals(PHOTO, centre(bitmapOf((ImageView) edit.findViewById(R.id.img_main))));
        ImageView frame = edit.findViewById(R.id.img_bg);
        assertEquals(framePixel(R.drawable.frame_1), bitmapOf(frame).getPixel(5, 5));
        // A transparent frame centre lets the photo behind it show.
        assertEquals(Color.TRANSPARENT, centre(bitmapOf(frame)));

        Gallery gallery = edit.findViewById(R.id.galleryFrame);
        assertEquals(3, gallery.getAdapter().getCount());
        // Position 2 is the third frame, so its corner pixel should now come from frame_3.
        gallery.performItemClick(null, 2, 2);
        assertEquals(framePixel(R.drawable.frame_3), bitmapOf(frame).getPixel(5, 5));
    }

    @Test
    public void uriThatIsNoImageSaysNotFoundAndStays() throws Exception {
        File text = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not an image");
        }
        // The file holds text, so the test expects a toast rather than the activity closing.
        EditActivity edit = open(Uri.fromFile(text));
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void effectStripFiltersThePhotoFromTheUnfilteredOne() throws Exception {
        EditActivity edit = open(TestUtil.photo(PHOTO));
        RecyclerView strip = edit.findViewById(R.id.effect_recycleview);
        edit.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.galleryFrame).getVisibility());
        // Idling lets the strip lay out its items before they are fetched by index.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView photo = edit.findViewById(R.id.img_main);
        strip.getChildAt(2).performClick();
        int grey = centre(bitmapOf(photo));
        // Equal red, green and blue show that the third effect turned the photo grey.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        strip.getChildAt(0).performClick();
        // Getting the exact original colour back after grey shows each effect starts from the
        // unfiltered photo, not from the last result.
        assertEquals(PHOTO, centre(bitmapOf(photo)));

        edit.findViewById(R.id.btnFrame).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.galleryFrame).getVisibility());
    }

    @Test
    public void confirmCapturesFramedPhotoForFinalActivity() throws Exception {
        EditActivity edit = open(TestUtil.photo(PHOTO));
        // Cleared so a capture left by another test cannot hide a missing one.
        StaticData.savebit_img = null;
        edit.findViewById(R.id.btn_confirmedit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering no starts nothing and captures nothing.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertNull(StaticData.savebit_img);

        edit.findViewById(R.id.btn_confirmedit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FinalActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        Bitmap captured = StaticData.savebit_img;
        // The capture holds both layers: the frame at the corner and the photo at the centre.
        assertEquals(framePixel(R.drawable.frame_1), captured.getPixel(5, 5));
        assertEquals(PHOTO, centre(captured));
    }
}
