/*
 * Tests the more-apps, exit and privacy screens against a local HTTP server that serves files
 * under stubs/catalog by request path and counts every request. setUp points AppConfig.serverUrl
 * at that server's port, so the screens' HttpClient calls reach it. A path with no file gets a 404
 * with no body. Tests wait for the background fetch with TestSupport.waitFor and then count items
 * per section, check cache reuse by fetch time, confirm an empty reply is not retried, and
 * exercise the exit dialog and the privacy page's link handling.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.BackActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.FirstActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.MoreActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.WebActivity;

import com.sun.net.httpserver.HttpServer;

import common.AppConfig;
import common.PreferenceHelper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Order matters: index 5 is the all-apps grid, which counts() handles differently.
     */
    private static final int[] SECTIONS = {R.id.popular, R.id.toptrending, R.id.recommanded, R.id.charts, R.id.editorchoice, R.id.allapp};
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private Application app;

    /** Serves the catalogue stand-in's files on this machine. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, read back below; backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            Path file = Paths.get("stubs/catalog", exchange.getRequestURI().getPath());
            // A missing path or a directory yields an empty body.
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // Length -1 tells HttpServer there is no body, so an empty reply becomes a 404 with no
            // content.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // AppConfig is static, so this port stays set for later code until the next setUp replaces
        // it.
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Delay 0 stops at once without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Items per section; the last section is a two-column grid of rows. */
    private static int[] counts(android.app.Activity screen) {
        int[] counts = new int[SECTIONS.length];
        for (int i = 0; i < SECTIONS.length; i++) {
            ViewGroup section = screen.findViewById(SECTIONS[i]);
            for (int row = 0; row < section.getChildCount(); row++) {
                View child = section.getChildAt(row);
                // In the grid each child is a row of up to two items, so its children are counted;
                // elsewhere each child is one item. For example, 3 grid items in two rows add 2 +
                // 1.
                counts[i] += i == 5 ? ((ViewGroup) child).getChildCount() : 1;
            }
        }
        return counts;
    }

    private static String firstTitle(android.app.Activity screen) {
        View first = ((ViewGroup) screen.findViewById(R.id.popular)).getChildAt(0);
        // Empty while the popular section has no items, so waitFor can poll before loading ends.
        return first == null ? "" : ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void moreAppsFillsSixSectionsAndOpensAnAppsLink() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        // Waits for the grid to have items before anything is counted.
        TestSupport.waitFor(() -> counts(more)[5] > 0);
        assertEquals("[5, 5, 5, 5, 5, 3]", java.util.Arrays.toString(counts(more)));
        assertEquals("More App 1", firstTitle(more));

        View app1 = ((ViewGroup) more.findViewById(R.id.popular)).getChildAt(0);
        app1.performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.more1", open.getDataString());

        // With activity checks on, starting an intent no installed activity handles throws, and
        // the screen turns that into the toast checked next.
        shadowOf(app).checkActivities(true);
        app1.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    private void cache(String catalogue, long ageMillis) throws Exception {
        PreferenceHelper.getInstance(app);
        PreferenceHelper.putString("splash1_json", catalogue);
        // The fetch time is stored as dd-MM-yyyy HH:mm:ss text in local time, so this pattern must
        // match what the screens parse; seconds are the finest unit kept.
        PreferenceHelper.putString("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)));
    }

    @Test
    public void aCacheUnderSixHoursIsShownAndAnOlderOneFetchedAgain() throws Exception {
        String cached = new String(Files.readAllBytes(Paths.get("stubs/catalog/splash_11", AppConfig.splashPath))).replace("More App", "Cached App");
        // 5 h 59 min is inside the six-hour window, so the cache is shown and the server gets no
        // request.
        cache(cached, 5 * 3600_000L + 59 * 60_000L);
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        assertEquals("Cached App 1", firstTitle(more));
        assertEquals(0, requests.get());

        // At six hours the cache counts as stale, so a fetch follows and replaces the cached
        // titles.
        cache(cached, 6 * 3600_000L);
        MoreActivity refreshed = Robolectric.setupActivity(MoreActivity.class);
        TestSupport.waitFor(() -> requests.get() == 1 && firstTitle(refreshed).equals("More App 1"));
    }

    @Test
    public void exitScreenFillsItsSectionsAndItsDialogCancelsOrExits() throws Exception {
        BackActivity exit = Robolectric.setupActivity(BackActivity.class);
        TestSupport.waitFor(() -> counts(exit)[5] > 0);
        // The exit list is read from exit_11/appId, a different file from the more-apps list,
        // hence the different counts.
        assertEquals("[4, 4, 4, 4, 4, 2]", java.util.Arrays.toString(counts(exit)));
        assertEquals("Exit App 1", firstTitle(exit));

        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        // Cancel starts FirstActivity and leaves the exit screen running.
        assertEquals(FirstActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(exit.isFinishing());

        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        // The exit button finishes the screen.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anEmptyReplyIsFetchedOnlyOnce() throws Exception {
        // Both list names point at a file the server lacks, so each fetch gets a 404 with an empty
        // body. They are restored in finally because AppConfig is static and other tests expect
        // the defaults.
        AppConfig.splashPath = AppConfig.appId = "missing";
        try {
            Robolectric.setupActivity(MoreActivity.class);
            TestSupport.waitFor(() -> requests.get() > 0);
            // Half a second with no further request shows the empty reply was not fetched again.
            Thread.sleep(500);
            assertEquals(1, requests.get());

            // The exit screen makes its own single request, which brings the total to two.
            Robolectric.setupActivity(BackActivity.class);
            TestSupport.waitFor(() -> requests.get() > 1);
            Thread.sleep(500);
            assertEquals(2, requests.get());
        } finally {
            AppConfig.splashPath = AppConfig.appId = "callerscreen";
        }
    }

    @Test
    public void privacyPageLoadsTheLinkAndHandsOtherSchemesOn() {
        WebActivity page = Robolectric.setupActivity(WebActivity.class);
        WebView web = page.findViewById(R.id.wvPrivacyPolicy);
        // privacyLink was built from serverUrl when AppConfig loaded, so it does not follow the
        // port set in setUp.
        assertEquals(AppConfig.privacyLink, shadowOf(web).getLastLoadedUrl());
        // false means http and https links load inside the WebView.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/terms"));
        // Other schemes are handed to an activity for the link, and true keeps the WebView from
        // loading them.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
        assertEquals("mailto:privacy@example.com", shadowOf(page).getNextStartedActivity().getDataString());
        // A scheme that no app handles leaves the page open.
        shadowOf(app).checkActivities(true);
        // Returns true even when no activity takes tel:, and the page stays open, as the back
        // press below shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
