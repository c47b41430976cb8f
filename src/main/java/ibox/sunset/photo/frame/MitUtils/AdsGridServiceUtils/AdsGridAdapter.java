/*
 * Binds each promoted app from MitGridAds into a row of the given layout, showing its name and
 * loading its icon address through Glide.
 */
package ibox.sunset.photo.frame.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ibox.sunset.photo.frame.R;

/** The cross-promotion grid of ExitActivity: each app's icon and name. */
public class AdsGridAdapter extends ArrayAdapter<MitGridAds.AppAd> {
    /**
     * The row layout. It must contain txt_appname and img_appicon, and it is also handed to
     * ArrayAdapter.
     */
    private final int layout;

    public AdsGridAdapter(Context context, int layout, List<MitGridAds.AppAd> apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because every field it shows is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        MitGridAds.AppAd app = getItem(position);
        ((TextView) view.findViewById(R.id.txt_appname)).setText(app.getApp_name());
        Glide.with(getContext()).load(app.getApp_icon()).into((ImageView) view.findViewById(R.id.img_appicon));
        return view;
    }
}
