// Stand-in for com.standlib.imagetasklib (not served by any registry). See README.
package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    /** Shows the string resource as a short toast. */
    public static void make(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }
}
