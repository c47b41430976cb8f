/*
 * init() builds a square of SIZE_DP with RelativeLayout params centred in the parent. Inside it, a
 * dashed border and the subclass's main view are both inset by half a handle, with two round
 * handles on the corners above them. Moving changes translation, so the centring rule stays, while
 * resizing changes the width and height of the layout params together. lastX and lastY are shared
 * by the sticker's own touches and the scale handle's, and every event updates them, so each move
 * is measured from the previous event.
 */
package ibox.sunset.photo.frame.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A sticker: its main view inside a border, with a delete handle at the top left and a scale handle
 * at the bottom right. Dragging the sticker moves it, dragging the scale handle resizes it, and a
 * touch shows the border and handles again after setControlsHiden().
 */
public abstract class StickerTView extends FrameLayout {
    /**
     * These sizes are in dp and are converted with dp() before use.
     */
    private static final int SIZE_DP = 160, HANDLE_DP = 28, MIN_SIZE_DP = 60;
    private View border;
    private TextView deleteHandle, scaleHandle;
    private float lastX, lastY;

    public StickerTView(Context context) {
        super(context);
        init();
    }

    public StickerTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerTView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public abstract View getMainView();

    /**
     * The result is truncated: at density 2.75, 28 dp is 77 px, and half of that is 38.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void init() {
        // Half a handle, so each corner handle sits centred on the border's corner.
        int inset = dp(HANDLE_DP) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(SIZE_DP), dp(SIZE_DP));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        border = new View(getContext());
        GradientDrawable line = new GradientDrawable();
        line.setStroke(dp(2), Color.WHITE, dp(6), dp(4));
        border.setBackground(line);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        borderParams.setMargins(inset, inset, inset, inset);
        addView(border, borderParams);

        // getMainView is called here, inside the base constructor, before a subclass's own
        // constructor body runs. The main view gets a copy of the border's params so both fill the
        // same inset area, and because it is added later it draws over the border.
        addView(getMainView(), new FrameLayout.LayoutParams(borderParams));

        // The handles are added last, so they draw on top and receive touches before the main
        // view.
        deleteHandle = handle("X", Color.rgb(211, 47, 47), Gravity.TOP | Gravity.START);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerTView.this);
            }
        });
        scaleHandle = handle("+", Color.rgb(25, 118, 210), Gravity.BOTTOM | Gravity.END);
        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The cast applies to the sum, then integer division halves it. Moving 10 px
                    // right and 6 px down gives 16 / 2 = 8, so a 420 px sticker becomes 428 px.
                    int delta = (int) (event.getRawX() - lastX + event.getRawY() - lastY) / 2;
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The size never drops below MIN_SIZE_DP, and width and height stay equal so
                    // the sticker remains square.
                    int size = Math.max(dp(MIN_SIZE_DP), params.width + delta);
                    if (size != params.width) {
                        // Called only when the size really changes, so dragging further once at
                        // the minimum does not call onScaling.
                        onScaling(size > params.width);
                        params.width = size;
                        params.height = size;
                        setLayoutParams(params);
                    }
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Consuming every event keeps the gesture on the handle, so the sticker's own
                // onTouchEvent does not also move it.
                return true;
            }
        });
    }

    private TextView handle(String word, int color, int gravity) {
        TextView handle = new TextView(getContext());
        handle.setText(word);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        handle.setBackground(circle);
        addView(handle, new FrameLayout.LayoutParams(dp(HANDLE_DP), dp(HANDLE_DP), gravity));
        return handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setControlItemsVisible(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the pointer's movement since the previous event, in raw screen coordinates,
                // to the current translation.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true claims the gesture, so the following move events arrive here.
        return true;
    }

    /** Called as the scale handle resizes the sticker: true when it grows, false when it shrinks. */
    protected void onScaling(boolean scaleUp) {
    }

    private void setControlItemsVisible(int visibility) {
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    /** Hides the border and handles, as before a capture of the picture. */
    public void setControlsHiden() {
        setControlItemsVisible(View.GONE);
    }
}
