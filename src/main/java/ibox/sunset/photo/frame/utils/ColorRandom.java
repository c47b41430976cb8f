/*
 * Each method returns a new array literal, so a caller may change the array it gets without
 * affecting later calls. The rainbow set has seven colours, and every other set has two.
 */
package ibox.sunset.photo.frame.utils;

import android.graphics.Color;

/** The colours of the text gradients that StickerTextView offers. */
public class ColorRandom {

    /**
     * With the thirteen pairs below this makes fourteen sets, the same count as SHADER_COUNT in
     * AddtextActivity.
     */
    public static int[] getRainbowColors() {
        // The colours are ARGB ints, and every one here has full alpha.
        return new int[]{Color.RED, 0xFFFF7F00, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF4B0082, 0xFF8B00FF};
    }

    public static int[] getYellowOrangeCombination() {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getRedBlueCombination() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getOrangePinkCombination() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getTealGreyCombination() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getCyanBlueCombination() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    public static int[] getYellowGreenCombination() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getLightBlueGreenCombination() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    public static int[] getDeepOrangeBlueGreyCombination() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getDeepOrangePurpleCombination() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getTealPinkCombination() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getPurpleOrangeCombination() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getTealLightBlueCombination() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getCyanLightGreenCombination() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
