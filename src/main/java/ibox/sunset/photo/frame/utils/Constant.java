/*
 * Shared constants: the saved-images folder name, the text used when sharing, and the sticker
 * drawables whose positions SmileyActivity returns.
 */
package ibox.sunset.photo.frame.utils;

import ibox.sunset.photo.frame.R;

public class Constant {
    // Folder on external storage that saved images go to and My Creations lists.
    public static final String appFolderName = "Sunset Photo Frame";
    public static final String strShareText = "Made with Sunset Photo Frame";
    public static final Integer[] SMILEY_CATAGORY = {R.drawable.smiley_1, R.drawable.smiley_2,
            R.drawable.smiley_3, R.drawable.smiley_4};
}
