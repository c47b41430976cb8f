/*
 * Stores itself in a static field when the process's application object is created.
 */
package ibox.sunset.photo.frame;

import android.app.Application;

/**
 * Keeps the running application at hand for helpers that are called without a context, such as
 * MitUtils.ConnectivityReceiver.isConnected().
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
