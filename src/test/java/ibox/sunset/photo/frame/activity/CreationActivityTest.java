/*
 * Exercises the screen that lists saved images from the app folder in a grid. Before each test,
 * three PNGs are written there, a media provider is registered, and the activity runs until the
 * grid shows all three. Tests cover opening the pager viewer at a tapped image, multi-select
 * deletion behind a confirm dialog, deleting files the media store has no row for, a reload that
 * overlaps a scroll, and opening without storage.
 */
package ibox.sunset.photo.frame.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.utils.Constant;
import mediastore.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest {
    /**
     * The folder whose files the grid is expected to list and delete.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
    private ActivityController<CreationActivity> controller;
    private CreationActivity activity;
    private RecyclerView grid;

    /** A media store that has not indexed the saved images: no row matches them. */
    public static class UnindexedMediaStore extends MediaStoreStandIn {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reporting no deleted rows lets a test check that the file still leaves the disk when
            // the media store removes nothing.
            return 0;
        }
    }

    @Before
    public void threeSavedImages() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        folder.mkdirs();
        saveImages(0, 3);
        controller = Robolectric.buildActivity(CreationActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.recycler_view);
        // The grid fills after the activity is set up, so tests wait for three bound children
        // instead of reading them at once.
        TestUtil.idleUntil(() -> grid.getChildCount() == 3);
    }

    /**
     * Writes Image_from.png up to but not including Image_to.png, each a blank 40×40 bitmap;
     * saveImages(3, 15) adds twelve to the first three.
     */
    private void saveImages(int from, int to) throws IOException {
        for (int i = from; i < to; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Image_" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * button is a Dialog button constant. Idling runs what the click posts to the main looper
     * before the caller checks the files.
     */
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
        // The extras carry the list size and the tapped index, here the second of three.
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

        // Index 1 is the one image left unselected (0 and 2 are picked below), so its name is the
        // only one expected to remain.
        String kept = new File(activity.FilePathStrings[1]).getName();
        // A long press opens the selection toolbar and selects the first image; the click on the
        // third adds it, giving two.
        grid.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());
        grid.getChildAt(2).performClick();
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.txt_selectedST)).getText().toString());
        // The activated state appears only after the posted rebind runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getChildAt(2).isActivated());

        confirmDelete(Dialog.BUTTON_NEGATIVE);
        assertEquals(3, folder.list().length);

        confirmDelete(Dialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{kept}, folder.list());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());

        // Waits for the grid to rebind to its single remaining row before pressing it.
        TestUtil.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performLongClick();
        confirmDelete(Dialog.BUTTON_POSITIVE);
        assertEquals(0, folder.list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
    }

    @Test
    public void imageTheMediaStoreHasNotIndexedIsDeletedToo() {
        // Registered over the provider from setup, so the deletion below meets a store with no
        // matching rows.
        Robolectric.setupContentProvider(UnindexedMediaStore.class, "media");
        grid.getChildAt(0).performLongClick();
        confirmDelete(Dialog.BUTTON_POSITIVE);
        assertEquals(2, folder.list().length);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void scrollingWhileTheGridReloadsBindsNoGoneImage() throws Exception {
        saveImages(3, 15);
        controller.pause().resume();
        TestUtil.idleUntil(() -> grid.getChildCount() > 3);
        List<Runnable> loads = new ArrayList<>();
        // Holds each AsyncTask's work instead of running it. The reload started by resume is
        // therefore still pending while the grid scrolls over the rows it will replace.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        controller.pause().resume();
        grid.scrollBy(0, 1000);
        // Running the held loads only after the scroll is what makes the reload and the binding
        // overlap.
        loads.forEach(Runnable::run);
        TestUtil.idleUntil(() -> grid.getChildCount() > 3);
        assertEquals(15, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageTheScreenStillOpens() {
        // Set after setup so this second activity starts with storage unmounted; the test expects
        // a toast and a grid that still has an adapter.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CreationActivity unmounted = Robolectric.setupActivity(CreationActivity.class);
        assertEquals("No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertNotNull(((RecyclerView) unmounted.findViewById(R.id.recycler_view)).getAdapter());
    }
}
