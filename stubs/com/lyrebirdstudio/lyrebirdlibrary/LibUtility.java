// Stand-in for com.lyrebirdstudio.lyrebirdlibrary (not served by any registry). See README.
package com.lyrebirdstudio.lyrebirdlibrary;

public class LibUtility {
    // One plain thumbnail a filter of EffectFragment: none, sepia, grey, inverted, warmer, cooler.
    public static final int[] filterResThumb = {R.color.lib_filter_none, R.color.lib_filter_sepia,
            R.color.lib_filter_grey, R.color.lib_filter_invert, R.color.lib_filter_warm, R.color.lib_filter_cool};
}
