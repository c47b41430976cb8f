/*
 * Supplies a fit-center ImageView as the sticker's main view and sets its drawable.
 */
package ibox.sunset.photo.frame.StickUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** An image sticker. */
public class StickerImageView extends StickerIView {
    /**
     * This field must keep no initializer. getMainView runs inside the base constructor, before
     * this class's field initializers, and an initializer would reset the view to null.
     */
    private ImageView iv_main;

    public StickerImageView(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        if (iv_main == null) {
            iv_main = new ImageView(getContext());
            iv_main.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return iv_main;
    }

    public void setImageResource(int resId) {
        // iv_main is always set by this point, because every base constructor calls getMainView.
        iv_main.setImageResource(resId);
    }
}
