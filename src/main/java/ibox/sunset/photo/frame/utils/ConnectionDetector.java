/*
 * Its constructor takes a context but stores nothing and does nothing.
 */
package ibox.sunset.photo.frame.utils;

import android.content.Context;

/** Made by EditActivity and FinalActivity, which ask it nothing: they check the network themselves. */
public class ConnectionDetector {
    public ConnectionDetector(Context context) {
    }
}
