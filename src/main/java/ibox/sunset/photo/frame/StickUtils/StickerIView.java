/*
 * Adds nothing to StickerTView but its three constructors, each passing straight through.
 * Subclasses still have to supply getMainView.
 */
package ibox.sunset.photo.frame.StickUtils;

import android.content.Context;
import android.util.AttributeSet;

/** The base of image stickers; the sticker's behaviour is StickerTView's. */
public abstract class StickerIView extends StickerTView {
    public StickerIView(Context context) {
        super(context);
    }

    public StickerIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
