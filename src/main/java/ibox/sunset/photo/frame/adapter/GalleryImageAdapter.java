/*
 * Serves the frame bitmaps to a Gallery as fixed 80 dp squares, using the position itself as the
 * item id.
 */
package ibox.sunset.photo.frame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/** The frame gallery of EditActivity: a thumbnail a frame. */
public class GalleryImageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, kept without copying, so the gallery shows whatever it holds. Call
     * notifyDataSetChanged after changing it.
     */
    private final ArrayList<Bitmap> frames;

    public GalleryImageAdapter(Context context, ArrayList<Bitmap> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused, and its size and bitmap are set again below.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        // Gallery.LayoutParams are used because the cell's parent is a Gallery. FIT_XY stretches
        // each frame to fill the square.
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(frames.get(position));
        return imageView;
    }
}
