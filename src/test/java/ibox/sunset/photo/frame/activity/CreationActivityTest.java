package ibox.sunset.photo.frame.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.utils.Constant;
import mediastore.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
    private CreationActivity activity;
    private RecyclerView grid;

    @Before
    public void threeSavedImages() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        folder.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Image_" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity = Robolectric.setupActivity(CreationActivity.class);
        grid = activity.findViewById(R.id.recycler_view);
        TestUtil.idleUntil(() -> grid.getChildCount() == 3);
    }

    private void confirmDelete(int button) {
        activity.findViewById(R.id.img_deleteST).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOpensViewerAtThatImage() {
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(3, view.getIntExtra("size", 0));
        assertEquals(1, view.getIntExtra("position", -1));

        CreationViewActivity viewer = Robolectric.buildActivity(CreationViewActivity.class, view).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager_creation);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.arrowScroll(View.FOCUS_RIGHT));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void selectedImagesAreDeletedOnlyWhenConfirmed() throws Exception {
        activity.findViewById(R.id.img_deleteST).performClick();
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());

        String kept = new File(activity.FilePathStrings[1]).getName();
        grid.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());
        grid.getChildAt(2).performClick();
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.txt_selectedST)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getChildAt(2).isActivated());

        confirmDelete(Dialog.BUTTON_NEGATIVE);
        assertEquals(3, folder.list().length);

        confirmDelete(Dialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{kept}, folder.list());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());

        TestUtil.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performLongClick();
        confirmDelete(Dialog.BUTTON_POSITIVE);
        assertEquals(0, folder.list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
    }
}
