/*
 * Builds view intents from string resources. The privacy and more-apps addresses are used as they
 * are, and the store address is formatted with a package name; rate-us fills that name with this
 * app's own.
 */
package ibox.sunset.photo.frame.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ibox.sunset.photo.frame.R;

/** Opens the privacy page and the store pages, each in whatever app views its address. */
public class PlayStoreGo {

    public static void onClickPrivacy(Activity activity) {
        open(activity, activity.getString(R.string.privacy_policy_url));
    }

    public static void onClickMoreApps(Activity activity) {
        open(activity, activity.getString(R.string.store_more_apps_url));
    }

    public static void onClickRateUs(Activity activity) {
        onClickToGoPlayStore(activity, activity.getPackageName());
    }

    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        // store_app_url is a format string whose first argument is the package name.
        open(activity, activity.getString(R.string.store_app_url, packageName));
    }

    private static void open(Activity activity, String address) {
        // startActivity throws ActivityNotFoundException when no installed app handles the
        // address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
