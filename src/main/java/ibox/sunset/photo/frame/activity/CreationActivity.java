/*
 * Shows the image files in the app's folder on external storage as a grid, opens a tapped image in
 * a preview activity, and lets the user long-press to select several images and delete them from
 * disk and from the media store. On each resume, AsyncTaskLoadFiles empties the adapter, lists the
 * folder on a worker thread and hands each path to the UI thread, where it is added to the
 * adapter. setDataToFile reads the same folder again into listFile and the path and name arrays;
 * the preview intent and deletion use those arrays, so they must stay in step with the adapter's
 * order. The fields check, isLongPressTap and intDataSetSize are shared between the listeners and
 * the interstitial callbacks: they record which action is waiting for the ad to close and whether
 * taps select or open images.
 */
package ibox.sunset.photo.frame.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preference key read with a default of false; when it is stored as true, deleting selected
     * images skips the confirmation dialog.
     */
    public static final String PRF_DELETE_IMAGE_ALERT = "delete_image_alert";
    private GalleryAdapter galleryAdapter;
    /**
     * Filled by setDataToFile in the same index order as listFile.
     */
    String[] FileNameStrings;
    String[] FilePathStrings;

    AdView adView;
    /**
     * Code for the action waiting on the interstitial: 1 is set by an item tap, 2 by a back
     * action; InterstitialAdListener.onAdClosed reads it.
     */
    int check;
    /**
     * The app folder; it stays null when external storage is not mounted, which skips reading file
     * paths in onCreate.
     */
    File file;
    private final String TAG = CreationActivity.class.getSimpleName();
    private static final int GALLERY_WORK_REQUEST_PERMISSIONS = 777;
    /**
     * True from a long press until selection mode is left; while it is true, taps toggle selection
     * instead of opening the preview.
     */
    boolean isLongPressTap = false;
    AsyncTaskLoadFiles myAsyncTaskLoadFiles;
    /**
     * Position of the last tapped item, kept so the preview can still be opened after the
     * interstitial closes.
     */
    int intItemPosition;
    /**
     * Rewritten on every getItemCount call, so it follows the adapter's current size.
     */
    int intDataSetSize;

    Activity mContext;
    InterstitialAd mInterstitialAd;
    /**
     * Folder listing indexed by adapter positions during deletion.
     */
    File[] listFile;
    private RecyclerView recyclerView;
    RelativeLayout layoutDefaultToolbar;
    RelativeLayout layoutSelectionToolbar;
    ImageView imgBackDT;
    ImageView imgBackST;
    ImageView imgDeleteST;
    TextView txtSelectedST;
    TextView txtNoImageSaved;

    /**
     * Only logs the banner's load result; the other callbacks do nothing.
     */
    class BannerAdListener extends AdListener {
        public void onAdLoaded() {
            Log.e("TAG", "onAdLoaded: loaded");
        }

        public void onAdFailedToLoad(int error) {
            Log.e("TAG", "onAdFailedToLoad: fail");
        }

        public void onAdOpened() {
        }

        public void onAdLeftApplication() {
        }

        public void onAdClosed() {
        }
    }

    // Carries out the action that was pending when the interstitial was shown
    // (1 = open the preview, 2 = go back).
    class InterstitialAdListener extends AdListener {
        public void onAdLoaded() {
        }

        /**
         * The holder is not reachable here, so the preview is opened from the position and size
         * saved when the item was tapped.
         */
        public void onAdClosed() {
            if (CreationActivity.this.check == 1) {
                Intent intent = new Intent(CreationActivity.this.getApplicationContext(), CreationViewActivity.class);
                intent.putExtra("filepath", CreationActivity.this.FilePathStrings);
                intent.putExtra("size", CreationActivity.this.intDataSetSize);
                intent.putExtra("position", CreationActivity.this.intItemPosition);
                CreationActivity.this.startActivity(intent);
            } else if (CreationActivity.this.check == 2) {
                if (CreationActivity.this.layoutSelectionToolbar.getVisibility() == View.VISIBLE) {
                    CreationActivity.this.galleryAdapter.clearSelections();
                    CreationActivity.this.layoutSelectionToolbar.setVisibility(View.GONE);
                    CreationActivity.this.layoutDefaultToolbar.setVisibility(View.VISIBLE);
                    CreationActivity.this.isLongPressTap = false;
                } else {
                    CreationActivity.this.finish();
                }
            }
            // Each load can be shown once, so another ad is requested after every close for the
            // next tap or back press.
            CreationActivity.this.requestNewInterstitial();
        }
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Runs the deletion before closing the dialog; any failure inside is caught in
            // setRemoveImageAndList itself.
            CreationActivity.this.setRemoveImageAndList();
            dialog.dismiss();
        }
    }

    class DeleteCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling keeps the current selection and selection mode.
            dialog.dismiss();
        }
    }

    /**
     * A new instance is made on every bind; it reads the holder's position at tap time, so it
     * stays correct after removals shift rows.
     */
    class ItemClickListener implements View.OnClickListener {
        private final GalleryAdapter.MyViewHolder holder;

        ItemClickListener(GalleryAdapter.MyViewHolder holder) {
            this.holder = holder;
        }

        public void onClick(View v) {
            // Stored before branching so that onAdClosed can open the right image if the ad is
            // shown.
            CreationActivity.this.intItemPosition = this.holder.getAdapterPosition();
            try {
                if (!CreationActivity.this.isLongPressTap) {
                    CreationActivity.this.check = 1;
                    // When an ad is ready, opening the preview is deferred to
                    // InterstitialAdListener.onAdClosed.
                    if (CreationActivity.this.mInterstitialAd.isLoaded()) {
                        CreationActivity.this.mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(CreationActivity.this.getApplicationContext(), CreationViewActivity.class);
                        intent.putExtra("filepath", CreationActivity.this.FilePathStrings);
                        intent.putExtra("size", CreationActivity.this.galleryAdapter.dataset.size());
                        intent.putExtra("position", this.holder.getAdapterPosition());
                        CreationActivity.this.startActivity(intent);
                    }
                } else {
                    // In selection mode the tap only toggles this row and updates the count label.
                    myToggleSelection(CreationActivity.this.recyclerView.getChildAdapterPosition(v));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ItemLongClickListener implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so the tap listener does not also fire and
            // toggle the same row back.
            CreationActivity.this.isLongPressTap = true;
            CreationActivity.this.layoutDefaultToolbar.setVisibility(View.GONE);
            CreationActivity.this.layoutSelectionToolbar.setVisibility(View.VISIBLE);
            CreationActivity.this.myToggleSelection(CreationActivity.this.recyclerView.getChildAdapterPosition(view));
            return true;
        }
    }

    /**
     * Reloads the adapter with the folder's file paths, one path per progress update.
     */
    public class AsyncTaskLoadFiles extends AsyncTask<Void, String, Void> {
        GalleryAdapter myTaskAdapter;

        File targetDirector;

        public AsyncTaskLoadFiles(GalleryAdapter adapter) {
            this.myTaskAdapter = adapter;
        }

        protected void onPreExecute() {
            // The adapter is emptied here, on the UI thread, so a reload on every resume replaces
            // the list instead of adding to it; the grid is told at once, so that it binds no
            // position that is gone.
            String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constant.appFolderName + "/";
            this.targetDirector = new File(targetPath);
            this.myTaskAdapter.clear();
            this.myTaskAdapter.notifyDataSetChanged();
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread; listFiles gives null when the folder is missing or unreadable,
         * and the adapter is then left empty, which onPostExecute shows as the empty message.
         */
        protected Void doInBackground(Void... params) {
            File[] files = this.targetDirector.listFiles();
            if (files == null) {
                return null;
            }
            for (File file : files) {
                // The adapter is not touched on this thread; each path goes to onProgressUpdate on
                // the UI thread.
                publishProgress(file.getAbsolutePath());
                // Checked after each path, so a cancel stops the listing early.
                if (isCancelled()) {
                    break;
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... values) {
            // Added without notifying the grid; onPostExecute refreshes it once for the whole
            // batch.
            this.myTaskAdapter.add(values[0]);
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(Void result) {
            this.myTaskAdapter.notifyDataSetChanged();
            // Chooses between the grid and the no-image text by the final item count.
            CreationActivity.this.isAdapterEmpty();
            super.onPostExecute(result);
        }
    }

    /**
     * Holds file paths in folder-listing order and the set of selected positions.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        List<String> dataset = new ArrayList<>();
        /**
         * Only selected positions are stored; deselecting deletes the key, so the size equals the
         * number of selected items.
         */
        private SparseBooleanArray selectedItems = new SparseBooleanArray();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public MyViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.img_rowgallery);
            }
        }

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_row, parent, false));
        }

        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The activated state mirrors selection, so a rebound row shows whether it is
            // selected.
            holder.itemView.setActivated(this.selectedItems.get(position, false));
            // Built only to take the path's absolute form for the file URI given to Glide.
            File dataObject = new File(this.dataset.get(position));
            String dataTitle = dataObject.getAbsolutePath();
            Glide.with(CreationActivity.this.getApplicationContext())
                    .load("file://" + dataTitle)
                    .centerCrop()
                    .placeholder(R.drawable.preview_creation)
                    .into(holder.thumbnail);
            // Listeners are set on each bind; the tap listener holds this holder to read its
            // current position.
            holder.itemView.setOnClickListener(new ItemClickListener(holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener());
        }

        void add(String path) {
            this.dataset.add(path);
        }

        void clear() {
            this.dataset.clear();
        }

        /**
         * Removes one path and animates its removal; the rows after it move down one position and
         * the selection keys are not shifted.
         */
        public void removeData(int position) {
            this.dataset.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Side effect: each call also updates the activity's intDataSetSize.
         */
        public int getItemCount() {
            CreationActivity.this.intDataSetSize = this.dataset.size();
            return this.dataset.size();
        }

        /**
         * Flips one position: for example, position 4 is stored as true on the first call and
         * deleted on the second; notifyItemChanged rebinds the row to update its activated state.
         */
        public void toggleSelection(int position) {
            if (this.selectedItems.get(position, false)) {
                this.selectedItems.delete(position);
            } else {
                this.selectedItems.put(position, true);
            }
            notifyItemChanged(position);
        }

        /**
         * A full refresh is needed so every previously selected row is rebound and loses its
         * activated state.
         */
        public void clearSelections() {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }

        public int getSelectedItemCount() {
            return this.selectedItems.size();
        }

        /**
         * SparseBooleanArray keeps keys sorted, so positions come back ascending: selecting 5 and
         * then 2 gives [2, 5].
         */
        public List<Integer> getSelectedItems() {
            List<Integer> items = new ArrayList<>(this.selectedItems.size());
            for (int i = 0; i < this.selectedItems.size(); i++) {
                items.add(this.selectedItems.keyAt(i));
            }
            return items;
        }
    }

    private void requestNewInterstitial() {
        this.mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    /**
     * Reads a boolean from the app's default shared preferences, returning defaultValue when the
     * key is absent.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);


        adView = findViewById(R.id.adView);
        // The banner loads only when a network is up; its listener is attached either way.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new BannerAdListener());
        mInterstitialAd = new InterstitialAd(this);
        // When the resource flag is false, no ad unit is set and nothing is loaded, so isLoaded
        // stays false and taps and back presses act at once.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            mInterstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            mInterstitialAd.setAdListener(new InterstitialAdListener());
            requestNewInterstitial();
        }
        // Must run before the adapter is set, since it looks up recyclerView.
        init();
        mContext = this;

        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast toast = Toast.makeText(getApplicationContext(), "No SDCARD Found!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + Constant.appFolderName);
            }
            // The folder is created if it is missing; file paths are read only once the folder
            // exists. Without storage there is no folder, and the grid is still set up, empty.
            if (file != null && (!file.exists() ? file.mkdirs() : true)) {
                setDataToFile();
            }
            // Created empty; onResume's loader fills it.
            this.galleryAdapter = new GalleryAdapter();
            setRecycleOrientation();
            this.recyclerView.setAdapter(this.galleryAdapter);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A connection that is still being set up counts as online.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * With an ad ready, the action is carried out in onAdClosed; otherwise a back press in
     * selection mode leaves that mode, and the next one finishes the activity.
     */
    public void onBackPressed() {
        this.check = 2;
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        } else if (this.layoutSelectionToolbar.getVisibility() == View.VISIBLE) {
            this.galleryAdapter.clearSelections();
            this.layoutSelectionToolbar.setVisibility(View.GONE);
            this.layoutDefaultToolbar.setVisibility(View.VISIBLE);
            this.isLongPressTap = false;
        } else {
            finish();
        }
    }

    private void init() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.txtNoImageSaved = (TextView) findViewById(R.id.txtNoImageSaved);
        this.layoutDefaultToolbar = (RelativeLayout) findViewById(R.id.layout_defaulttoolbar);
        this.layoutSelectionToolbar = (RelativeLayout) findViewById(R.id.layout_selectiontoolbar);
        this.imgBackDT = (ImageView) findViewById(R.id.img_backDT);
        this.imgBackST = (ImageView) findViewById(R.id.img_backST);
        this.txtSelectedST = (TextView) findViewById(R.id.txt_selectedST);
        this.imgDeleteST = (ImageView) findViewById(R.id.img_deleteST);
        // The activity handles all three toolbar buttons in onClick.
        this.imgBackDT.setOnClickListener(this);
        this.imgBackST.setOnClickListener(this);
        this.imgDeleteST.setOnClickListener(this);
    }

    private void isAdapterEmpty() {
        // getItemCount also refreshes intDataSetSize here.
        if (this.galleryAdapter.getItemCount() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.txtNoImageSaved.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.txtNoImageSaved.setVisibility(View.GONE);
        }
    }

    private void setRecycleOrientation() {
        // Three columns in portrait, four for any other orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        }
    }

    /**
     * Rereads the folder into listFile and the two arrays; if the path is not a directory, the
     * arrays keep their old contents.
     */
    private void setDataToFile() {
        try {
            if (this.file.isDirectory()) {
                // If the listing fails this becomes null, the length read below throws, and the
                // catch leaves the path arrays as they were.
                this.listFile = this.file.listFiles();
                this.FilePathStrings = new String[this.listFile.length];
                this.FileNameStrings = new String[this.listFile.length];
                for (int i = 0; i < this.listFile.length; i++) {
                    this.FilePathStrings[i] = this.listFile[i].getAbsolutePath();
                    this.FileNameStrings[i] = this.listFile[i].getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving through the default toolbar also goes through the interstitial; because the
            // selection toolbar is hidden then, onAdClosed finishes the activity.
            case R.id.img_backDT:
                this.check = 2;
                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                    return;
                } else {
                    finish();
                    return;
                }
            case R.id.img_backST:
                // Leaving selection mode from its own toolbar shows no ad.
                this.layoutSelectionToolbar.setVisibility(View.GONE);
                this.layoutDefaultToolbar.setVisibility(View.VISIBLE);
                this.galleryAdapter.clearSelections();
                this.isLongPressTap = false;
                return;
            case R.id.img_deleteST:
                removeItemFromList();
                return;
            default:
                return;
        }
    }

    /**
     * Stops with a toast when nothing is selected, deletes at once when the preference says so,
     * and otherwise asks first.
     */
    private void removeItemFromList() {
        try {
            if (this.galleryAdapter.getSelectedItemCount() == 0) {
                Toast toast = Toast.makeText(getApplicationContext(), "No Image Selected", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (getBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_ALERT, false)) {
                setRemoveImageAndList();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
                View view = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                TextView txtTitleAlert = (TextView) view.findViewById(R.id.txt_titleAlert);
                TextView txtTitleMessage = (TextView) view.findViewById(R.id.txt_titleMessage);
                txtTitleAlert.setText(R.string.native_confirmationtitle);
                txtTitleMessage.setText(R.string.native_deletemessage);
                builder.setView(view);
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("DELETE", new DeleteConfirmListener());
                builder.setNegativeButton("CANCEL", new DeleteCancelListener());
                builder.show();
            }
        } catch (Exception e) {
            // Any failure while building the dialog is reported by a generic error toast.
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void setRemoveImageAndList() {
        try {
            // Iterating these ascending positions from the end removes higher rows first: with [1,
            // 3] selected, 3 goes before 1, so removing 1 cannot shift the row still to be
            // deleted.
            List<Integer> selectedPosition = this.galleryAdapter.getSelectedItems();
            boolean allDeleted = true;
            for (int i = selectedPosition.size() - 1; i >= 0; i--) {
                int position = selectedPosition.get(i);
                // Adapter positions index listFile, which holds only while both come from the same
                // folder listing in the same order.
                File file = this.listFile[position].getAbsoluteFile();
                if (file.exists()) {
                    // Removes the media store row first so galleries stop listing the image.
                    deleteFileFromMediaStore(getApplicationContext().getContentResolver(), file);
                    // The media store deletes only the files that it has indexed; any other is
                    // deleted here.
                    file.delete();
                    this.galleryAdapter.removeData(position);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.error_img_not_found, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // A missing file stops the loop, so lower selected positions are kept in the
                    // list, and the not-found toast is not followed by the success toast.
                    allDeleted = false;
                    break;
                }
            }
            // The word is chosen by the number selected, not by how many files were actually
            // deleted.
            String toastMessage = "Delete " + (selectedPosition.size() > 1 ? "photos" : "photo") + " successfully";
            Toast successToast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
            successToast.setGravity(Gravity.CENTER, 0, 0);
            if (allDeleted) {
                successToast.show();
            }
            // Rereads the folder so listFile and the preview paths match the remaining files for
            // the next deletion or tap.
            setDataToFile();
            isAdapterEmpty();
            // Runs even after a partial deletion, so selection mode always ends here.
            refreshRemoveSelectedItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the screen to normal mode; the ordering of the visibility changes does not matter,
     * but clearing selections rebinds every row.
     */
    private void refreshRemoveSelectedItem() {
        try {
            this.isLongPressTap = false;
            this.layoutDefaultToolbar.setVisibility(View.VISIBLE);
            this.layoutSelectionToolbar.setVisibility(View.GONE);
            this.galleryAdapter.clearSelections();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void myToggleSelection(int position) {
        this.galleryAdapter.toggleSelection(position);
        // The count label is rebuilt after each toggle from the number of stored keys.
        this.txtSelectedST.setText(getString(R.string.selected_count, this.galleryAdapter.getSelectedItemCount()));
    }

    /**
     * Deletes media store rows whose _data column equals the file path. The canonical path, with
     * links and dot segments resolved, is tried first; the absolute path is tried only when that
     * matched no row and differs from it.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                // If the path cannot be resolved, the absolute path is used instead, and the
                // second delete is then skipped because both strings are equal.
                canonicalPath = file.getAbsolutePath();
            }

            Uri filesUri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(filesUri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
            // A resolver failure only shows a toast; the caller still deletes the file itself.
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void loadGalleryData() {
        // A new task each time, because an AsyncTask instance can be executed only once.
        this.myAsyncTaskLoadFiles = new AsyncTaskLoadFiles(this.galleryAdapter);
        this.myAsyncTaskLoadFiles.execute();
        // Runs on the UI thread while the task lists the folder in the background, so both the
        // arrays and the adapter come from a listing of the same folder.
        setDataToFile();
    }

    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the grid show images saved or deleted while another
        // screen was in front.
        loadGalleryData();
    }
}
