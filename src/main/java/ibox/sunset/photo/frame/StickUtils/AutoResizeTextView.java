/*
 * Remembers the size set through setTextSize as a ceiling. On every layout it steps the size down
 * by ten percent until the text fits the inner box or reaches 8 px, then lays out at that size. A
 * text change requests a new layout, so the fit is worked out again.
 */
package ibox.sunset.photo.frame.StickUtils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView whose text size shrinks, from the size set, until the text fits its box. */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_PX = 8;
    /**
     * Changed only by the public setTextSize. The shrink step calls super.setTextSize, so the fit
     * itself never lowers the ceiling.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width > 0 && height > 0 && getText().length() > 0) {
            // A copy, so measuring at trial sizes leaves the view's own paint unchanged.
            TextPaint paint = new TextPaint(getPaint());
            // Starting from the ceiling on every layout lets the text grow back after it has
            // shrunk. For example, 40 px steps to 36, 32.4, 29.16 and so on, and Math.max stops it
            // at exactly 8.
            float size = maxTextSize;
            while (size > MIN_TEXT_SIZE_PX && !fits(paint, size, width, height)) {
                size = Math.max(MIN_TEXT_SIZE_PX, size * 0.9f);
            }
            if (size != getTextSize()) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Whether the text fits at this size, with no word broken across lines. */
    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        for (String word : getText().toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight() <= height;
    }
}
