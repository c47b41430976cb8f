/*
 * Drives the exit screen: promoted apps loaded over HTTP into a grid, links and an option-menu
 * popup that open pages through ACTION_VIEW intents, behaviour with no active network, and the yes
 * and no buttons. A local HTTP server on loopback answers ad requests with files read from
 * stubs/ads and is stopped after its one test.
 */
package ibox.sunset.photo.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import ibox.sunset.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /** Serves stubs/ads, the stand-in answer of the ad server, where ads_server_url points. */
    private static HttpServer serveAds() throws Exception {
        // Binds a fixed loopback port, so each server must be stopped before another can be
        // created.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // The request path picks the file, so "/x" is served from stubs/ads/x.
            byte[] body = Files.readAllBytes(new File("stubs/ads" + exchange.getRequestURI().getPath()).toPath());
            // Sending the byte count up front gives a fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Fails unless the next started activity is a view intent; returns the address it opens.
     */
    private static String viewed(ShadowActivity shadow) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Picks item index of the option menu's popup. */
    private static void menu(ExitActivity exit, int index) {
        exit.findViewById(R.id.option_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the newest window, so it is taken from the end of the list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        list.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first search: the loop never runs for a view that is not a ViewGroup, and the
        // first ListView found is returned, or null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void promotedAppsShowAndOpenTheirStorePage() throws Exception {
        // Started before the activity is set up, so the ad request can reach it.
        HttpServer server = serveAds();
        try {
            ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
            GridView grid = exit.findViewById(R.id.ads_gridview);
            TestUtil.idleUntil(() -> grid.getVisibility() == View.VISIBLE);
            assertEquals(2, grid.getAdapter().getCount());
            grid.performItemClick(null, 1, 1);
            assertTrue(viewed(shadowOf(exit)).endsWith("id=ibox.snow.photo.frame"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void linksOpenTheirPagesAndOfflineStorePagesDont() throws Exception {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        ShadowActivity shadow = shadowOf(exit);
        exit.findViewById(R.id.privacy).performClick();
        assertEquals(exit.getString(R.string.privacy_policy_url), viewed(shadow));
        menu(exit, 0);
        assertEquals(exit.getString(R.string.store_more_apps_url), viewed(shadow));
        menu(exit, 1);
        assertEquals(exit.getString(R.string.privacy_policy_url), viewed(shadow));
        // Item 2 is expected to open this app's own store page.
        menu(exit, 2);
        assertTrue(viewed(shadow).endsWith("id=ibox.sunset.photo.frame"));

        // With no active network, the store items 0 and 2 are expected to start nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(exit, 0);
        menu(exit, 2);
        assertNull(shadow.getNextStartedActivity());
        // The condition never holds, so this only lets pending work run up to idleUntil's limit
        // before the grid is checked.
        TestUtil.idleUntil(() -> false);
        assertEquals(View.GONE, exit.findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void yesClosesTheAppAndNoReturns() {
        // MainActivity runs underneath so the test can see that yes finishes it too while no
        // leaves it open.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ExitActivity stay = Robolectric.setupActivity(ExitActivity.class);
        stay.findViewById(R.id.txt_no).performClick();
        assertTrue(stay.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, main.isFinishing());

        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.txt_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
    }
}
