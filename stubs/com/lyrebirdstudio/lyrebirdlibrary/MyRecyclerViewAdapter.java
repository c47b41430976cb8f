// Stand-in for com.lyrebirdstudio.lyrebirdlibrary (not served by any registry): the filter strip,
// written from EditActivity's calls. See README.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int newIndex);
    }

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int newSelectedIndex);
    }

    private final int[] thumbnails;
    private final RecyclerAdapterIndexChangedListener indexChangedListener;
    private SelectedIndexChangedListener selectedIndexChangedListener;
    private final int colorSelected;
    private final int colorNormal;
    private final int itemSize;
    private final boolean hideSelection;
    private int selectedIndex;

    /**
     * colorSelected and colorNormal are colour resources behind the picked and the other
     * thumbnails; itemSize is a thumbnail's side in dp.
     */
    public MyRecyclerViewAdapter(int[] thumbnails, RecyclerAdapterIndexChangedListener listener,
                                 int colorSelected, int colorNormal, int itemSize, boolean hideSelection) {
        this.thumbnails = thumbnails;
        this.indexChangedListener = listener;
        this.colorSelected = colorSelected;
        this.colorNormal = colorNormal;
        this.itemSize = itemSize;
        this.hideSelection = hideSelection;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener listener) {
        this.selectedIndexChangedListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = (int) (itemSize * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        view.setLayoutParams(params);
        int padding = size / 10;
        view.setPadding(padding, padding, padding, padding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(thumbnails[position]);
        boolean selected = !hideSelection && position == selectedIndex;
        view.setBackgroundResource(selected ? colorSelected : colorNormal);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selectedIndex;
                selectedIndex = holder.getAdapterPosition();
                notifyItemChanged(old);
                notifyItemChanged(selectedIndex);
                indexChangedListener.onIndexChanged(selectedIndex);
                if (selectedIndexChangedListener != null) {
                    selectedIndexChangedListener.selectedIndexChanged(selectedIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.length;
    }
}
