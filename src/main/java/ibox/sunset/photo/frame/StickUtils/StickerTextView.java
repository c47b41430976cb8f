/*
 * Builds a text sticker: the inherited sticker frame asks getMainView for its content, which
 * lazily creates one centered, auto-resizing text view, and the setters then restyle that view.
 * Typeface, pattern shader, text and getText do nothing until getMainView has run, because they
 * check the shared tv_main field first. Fill styling goes through the text paint's shader, either
 * a tiled pattern bitmap or a mirrored vertical gradient, and a paint shader takes precedence over
 * the plain text color until it is cleared.
 */
package ibox.sunset.photo.frame.StickUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ibox.sunset.photo.frame.utils.ColorRandom;
import ibox.sunset.photo.frame.utils.StaticData;

public class StickerTextView extends StickerTView {


    /**
     * Created once by getMainView and reused after that; it stays null before that call.
     */
    private AutoResizeTextView tv_main;

    /**
     * Only the single-argument constructor sets this; the attribute-based constructors leave it
     * null.
     */
    Context ctx;

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StickerTextView(Context context) {
        super(context);

        ctx = context;
    }

    /**
     * Divides by the display's scaled density, so 30 px at a scaledDensity of 3.0 gives 10 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    public View getMainView() {

        // Returning the cached view makes every call yield the same instance, so styling applied
        // through the setters is kept.
        if (tv_main != null)
            return tv_main;

        tv_main = new AutoResizeTextView(getContext());
        tv_main.setGravity(Gravity.CENTER);

        // The one-argument setTextSize reads this value in sp units.
        float dim = 800;

        tv_main.setTextSize(dim);

        tv_main.setShadowLayer(0, -1, 1, Color.DKGRAY);

        FrameLayout.LayoutParams params_main = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params_main.gravity = Gravity.CENTER;
        tv_main.setLayoutParams(params_main);
        return tv_main;
    }



    public void settypeface(Typeface face){


        if (tv_main != null){
            tv_main.setTypeface(face);
        }

    }

    public void setshader(int pos , boolean isRepeat){


        if (tv_main != null){


            if (isRepeat){

                // pos indexes StaticData.arr_pattern, and the entry's image is decoded as a
                // drawable resource id and then tiled in both directions across the glyphs.
                Bitmap b = BitmapFactory.decodeResource(getResources() , StaticData.arr_pattern.get(pos).getImage());
                BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                tv_main.getPaint().setShader(shader);

            }else {
                // Clearing the shader lets the color set through settextcolor show again.
                tv_main.getPaint().setShader(null);

            }



        }

    }


    public void setColorCombinationShaderAddText(int comb, boolean isRepeat) {
        if (isRepeat) {
            // Starting empty means a comb outside 0 to 13 leaves no colors, and LinearGradient
            // then throws for fewer than two colors. The catch below prints that exception and
            // leaves the previous shader in place.
            int[] colors = new int[0];
            try {
                if (comb == 0) {
                    colors = ColorRandom.getRainbowColors();
                } else if (comb == 1) {
                    colors = ColorRandom.getYellowOrangeCombination();
                } else if (comb == 2) {
                    colors = ColorRandom.getRedBlueCombination();
                } else if (comb == 3) {
                    colors = ColorRandom.getOrangePinkCombination();
                } else if (comb == 4) {
                    colors = ColorRandom.getTealGreyCombination();
                } else if (comb == 5) {
                    colors = ColorRandom.getCyanBlueCombination();
                } else if (comb == 6) {
                    colors = ColorRandom.getYellowGreenCombination();
                } else if (comb == 7) {
                    colors = ColorRandom.getLightBlueGreenCombination();
                } else if (comb == 8) {
                    colors = ColorRandom.getDeepOrangeBlueGreyCombination();
                } else if (comb == 9) {
                    colors = ColorRandom.getDeepOrangePurpleCombination();
                } else if (comb == 10) {
                    colors = ColorRandom.getTealPinkCombination();
                } else if (comb == 11) {
                    colors = ColorRandom.getPurpleOrangeCombination();
                } else if (comb == 12) {
                    colors = ColorRandom.getTealLightBlueCombination();
                } else if (comb == 13) {
                    colors = ColorRandom.getCyanLightGreenCombination();
                }
                // The gradient spans 150 px downward from the origin and mirrors beyond that. The
                // 180-degree rotation about the origin flips it to run upward.
                Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, colors, null, Shader.TileMode.MIRROR);
                Matrix m = new Matrix();
                m.setRotate(180);
                shader.setLocalMatrix(m);
                tv_main.getPaint().setShader(shader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void settextcolor(int color){


        // A value of 0 is treated as no choice and mapped to black, so a fully transparent color
        // cannot be set here.
        if (color == 0){

            tv_main.setTextColor(Color.BLACK);


        }else {
            tv_main.setTextColor(color);


        }



    }


    public String getText(){


        if (tv_main != null){

            return tv_main.getText().toString();
        }

        // null signals that getMainView has not yet created the text view.
        return null;

    }

    public void settext(String s){


        if (tv_main != null){

            tv_main.setText(s);
        }


    }


    @Override
    protected void onScaling(boolean scaleUp) {
        // Adds nothing of its own, so all scaling behavior comes from the parent class.
        super.onScaling(scaleUp);
    }
}
