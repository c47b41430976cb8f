/*
 * Static state shared across screens: the captured framed photo, font file names, and the text
 * fill patterns as drawable ids.
 */
package ibox.sunset.photo.frame.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;

import ibox.sunset.photo.frame.R;

public class StaticData {
    // The framed photo captured in EditActivity, shown by FinalActivity.
    public static Bitmap savebit_img;

    // Font files under the assets folder "style/".
    public static final String[] arrTextTypeface = {"DejaVuSans.ttf", "DejaVuSerif-Bold.ttf",
            "DejaVuSansMono.ttf"};

    /**
     * Copying into an ArrayList gives a list that can grow, unlike the fixed-size Arrays.asList
     * view.
     */
    public static final ArrayList<Pattern> arr_pattern = new ArrayList<>(Arrays.asList(
            new Pattern(R.drawable.pattern_1), new Pattern(R.drawable.pattern_2),
            new Pattern(R.drawable.pattern_3)));

    /** A tileable fill for text. */
    public static class Pattern {
        /**
         * Drawable resource id of the tile.
         */
        private final int image;

        Pattern(int image) {
            this.image = image;
        }

        public int getImage() {
            return image;
        }
    }
}
