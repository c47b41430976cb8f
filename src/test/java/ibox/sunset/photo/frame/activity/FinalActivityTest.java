/*
 * Tests the screen that shows the confirmed capture with a floating menu of five items. Stickers
 * and text picked in child screens are added over the capture and can be moved, resized and
 * removed. The result can be saved or set as wallpaper, or the app restarted from home. Each test
 * starts with a solid 200×200 bitmap in StaticData.savebit_img. The answer helper plays the whole
 * request-and-result round trip with a child screen, so new stickers appear in rel_img after their
 * child activity finishes.
 */
package ibox.sunset.photo.frame.activity;

import static ibox.sunset.photo.frame.activity.TestUtil.bitmapOf;
import static ibox.sunset.photo.frame.activity.TestUtil.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.StickUtils.StickerImageView;
import ibox.sunset.photo.frame.StickUtils.StickerTextView;
import ibox.sunset.photo.frame.utils.Constant;
import ibox.sunset.photo.frame.utils.StaticData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {
    private FinalActivity activity;
    private ShadowActivity shadow;
    private RelativeLayout relImg;

    /**
     * The capture is placed before the activity starts; the first test expects that exact bitmap
     * object on img_next.
     */
    @Before
    public void confirmedPhoto() {
        Bitmap framed = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        framed.eraseColor(Color.rgb(10, 160, 90));
        StaticData.savebit_img = framed;
        activity = Robolectric.setupActivity(FinalActivity.class);
        shadow = shadowOf(activity);
        relImg = activity.findViewById(R.id.rel_img);
    }

    /**
     * Sends one single-pointer event with no meta state straight through dispatchTouchEvent, then
     * recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the screen of menu item index as FinalActivity asks for it and returns its answer. */
    private Intent answer(int index, Class<? extends Activity> screen, int requestCode, java.util.function.Consumer<Activity> user) {
        menuItem(activity, index).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        Activity opened = Robolectric.buildActivity(screen, request.intent).setup().get();
        user.accept(opened);
        ShadowActivity answered = shadowOf(opened);
        assertTrue(opened.isFinishing());
        shadow.receiveResult(request.intent, answered.getResultCode(), answered.getResultIntent());
        return answered.getResultIntent();
    }

    @Test
    public void showsTheCaptureWithItsMenuAndHomeRestartsTheApp() {
        assertSame(StaticData.savebit_img, bitmapOf((ImageView) activity.findViewById(R.id.img_next)));
        assertEquals(5, activity.leftCenterMenu.getSubActionItems().size());
        assertFalse(activity.leftCenterMenu.isOpen());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's last child is expected to be the menu's main button.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(activity.leftCenterMenu.isOpen());

        menuItem(activity, 4).performClick();
        Intent home = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Both flags together start MainActivity in a fresh task, clearing this one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedStickerIsMovedResizedAndRemoved() {
        // Backing out of the picker adds nothing, so rel_img keeps only the child it had.
        answer(0, SmileyActivity.class, 3, smiley -> smiley.onBackPressed());
        assertEquals(1, relImg.getChildCount());

        answer(0, SmileyActivity.class, 3, smiley -> {
            GridView grid = smiley.findViewById(R.id.grid_smiley);
            assertEquals(Constant.SMILEY_CATAGORY.length, grid.getAdapter().getCount());
            grid.performItemClick(null, 2, 2);
        });
        // A picked sticker is appended after the existing child.
        StickerImageView sticker = (StickerImageView) relImg.getChildAt(1);
        // Children 0, 2 and 3 are taken as the border, the delete button and the resize handle.
        View border = sticker.getChildAt(0), delete = sticker.getChildAt(2), scale = sticker.getChildAt(3);
        // The border stays hidden until the sticker is touched.
        assertEquals(View.GONE, border.getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 70);
        touch(sticker, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(View.VISIBLE, border.getVisibility());
        // The drag from (50, 50) to (80, 70) becomes a translation of (30, 20).
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(20f, sticker.getTranslationY(), 0.01);

        int size = sticker.getLayoutParams().width;
        // Each handle move resizes by the pointer's travel since the last event: (10, 10) to (50,
        // 50) adds 40, then to (0, 0) takes 50, leaving size − 10 for both width and height.
        touch(scale, MotionEvent.ACTION_DOWN, 10, 10);
        touch(scale, MotionEvent.ACTION_MOVE, 50, 50);
        assertEquals(size + 40, sticker.getLayoutParams().width);
        touch(scale, MotionEvent.ACTION_MOVE, 0, 0);
        assertEquals(size - 10, sticker.getLayoutParams().height);

        delete.performClick();
        assertEquals(1, relImg.getChildCount());
    }

    @Test
    public void typedTextIsAddedInItsColourFontAndFill() {
        // Backing out of the text screen adds nothing.
        answer(1, AddtextActivity.class, 2, add -> add.onBackPressed());
        assertEquals(1, relImg.getChildCount());

        // Colour swatch 2 is expected to give red, and font 1 a bold typeface.
        answer(1, AddtextActivity.class, 2, add -> {
            ((EditText) add.findViewById(R.id.edt_text)).setText("Sunset");
            ((LinearLayout) add.findViewById(R.id.layout_colors)).getChildAt(2).performClick();
            ((LinearLayout) add.findViewById(R.id.layout_fonts)).getChildAt(1).performClick();
            add.findViewById(R.id.btn_done).performClick();
        });
        StickerTextView sticker = (StickerTextView) relImg.getChildAt(1);
        TextView text = (TextView) sticker.getMainView();
        assertEquals("Sunset", sticker.getText());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertTrue(text.getTypeface().isBold());
        // Without a pattern, the text paint carries no shader.
        assertEquals(null, text.getPaint().getShader());

        Intent patterned = answer(1, AddtextActivity.class, 2, add -> {
            ((LinearLayout) add.findViewById(R.id.layout_patterns)).getChildAt(1).performClick();
            add.findViewById(R.id.btn_done).performClick();
        });
        // Pattern 1 is reported back in TEXT_PATTERN_POS and drawn as a bitmap fill. Each new text
        // sticker is appended, so this one is child 2.
        assertEquals(1, patterned.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(((TextView) ((StickerTextView) relImg.getChildAt(2)).getMainView()).getPaint().getShader() instanceof BitmapShader);

        answer(1, AddtextActivity.class, 2, add -> {
            ((LinearLayout) add.findViewById(R.id.layout_patterns)).getChildAt(0).performClick();
            ((LinearLayout) add.findViewById(R.id.layout_shaders)).getChildAt(13).performClick();
            add.findViewById(R.id.btn_done).performClick();
        });
        // Pattern 0 with gradient 13 gives a LinearGradient fill instead.
        assertTrue(((TextView) ((StickerTextView) relImg.getChildAt(3)).getMainView()).getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void saveWritesNewImagesAndWallpaperSetsIt() throws Exception {
        // A sticker is added first so the saved image is the composed layout, not the bare
        // capture.
        answer(0, SmileyActivity.class, 3, smiley -> ((GridView) smiley.findViewById(R.id.grid_smiley)).performItemClick(null, 0, 0));
        // Snapshot of rel_img used as the expected content of both the saved file and the
        // wallpaper.
        Bitmap shown = FinalActivity.loadBitmapFromView(relImg);
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);

        menuItem(activity, 2).performClick();
        // Saving twice is expected to write two files rather than overwrite one.
        menuItem(activity, 2).performClick();
        File[] saved = folder.listFiles();
        assertEquals(2, saved.length);
        // Both files hold the same picture, so whichever file listFiles returns first will do.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(shown));

        menuItem(activity, 3).performClick();
        // Reads back what the shadow WallpaperManager stored for the home screen.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertTrue(wallpaper.sameAs(shown));

        // Storage is mounted here because CreationActivity reports no SD card otherwise; the
        // screen should then list the two saved files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView creations = Robolectric.setupActivity(CreationActivity.class).findViewById(R.id.recycler_view);
        TestUtil.idleUntil(() -> creations.getChildCount() == 2);
        assertEquals(2, creations.getChildCount());
    }
}
