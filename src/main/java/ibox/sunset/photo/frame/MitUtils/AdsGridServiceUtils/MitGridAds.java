/*
 * Fetches a JSON array of promoted apps on a background thread and turns each object into an
 * AppAd. It then hands the batch to the UI thread, which appends it to arrExitAppAdData before
 * telling the activity through OnMitAdsLoad. The list is written only on the UI thread, so code
 * there sees it either before or after the whole batch. Constructing the object is what starts the
 * request.
 */
package ibox.sunset.photo.frame.MitUtils.AdsGridServiceUtils;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ibox.sunset.photo.frame.R;

/**
 * Loads the list of promoted apps from the ad server (string ads_server_url) off the main thread,
 * then calls the activity's OnMitAdsLoad on the main thread. The list stays empty when nothing
 * answers.
 */
public class MitGridAds {
    public final ArrayList<AppAd> arrExitAppAdData = new ArrayList<>();

    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    public static class AppAd {
        private final String app_name, app_icon, package_name;

        /**
         * Missing keys do not throw here, because optString supplies a default value instead.
         */
        AppAd(JSONObject json) {
            app_name = json.optString("app_name");
            app_icon = json.optString("app_icon");
            package_name = json.optString("package_name");
        }

        public String getApp_name() {
            return app_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public String getPackage_name() {
            return package_name;
        }
    }

    public MitGridAds(final Activity activity) {
        final String address = activity.getString(R.string.ads_server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The batch is filled locally and published only on the UI thread, so
                // arrExitAppAdData is never touched from this thread.
                final ArrayList<AppAd> apps = new ArrayList<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    // If parsing stops at a bad entry, the entries read before it are still in
                    // apps and still get delivered.
                    JSONArray array = new JSONArray(body.toString("UTF-8"));
                    for (int i = 0; i < array.length(); i++) {
                        apps.add(new AppAd(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // Any failure, whether network or JSON, is only logged. The callback below
                    // still runs with whatever was collected.
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arrExitAppAdData.addAll(apps);
                        // The callback is skipped when the activity is finishing, since it may
                        // have been closed while the request ran.
                        if (activity instanceof OnMitAdsLoad && !activity.isFinishing()) {
                            ((OnMitAdsLoad) activity).onMitGridLoading();
                        }
                    }
                });
            }
        }).start();
    }
}
