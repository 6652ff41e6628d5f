/*
 * Robolectric tests that drive MainActivity through its activity controller and check what it
 * loads into its WebView, which JavaScript bridge it exposes, and which intents, services and
 * dialogs it starts, all read from Robolectric shadows. Before each test, setUp builds and starts
 * a fresh activity and caches its WebView and shadow, so every test begins after the first page
 * load. No network runs: the tests take the WebView client from the shadow and call its callbacks
 * by hand with the fake request and error defined here. Work the activity posts to the main thread
 * only runs when a test idles the main looper, and several assertions depend on that order.
 */
package pt.torvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fire.alerts.AppWebViewClient;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;
    ShadowWebView web;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the initial page has
        // already been requested when a test body starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.getWebView();
        web = shadowOf(webView);
    }

    /**
     * Only the main-frame flag varies, which lets tests tell failures of sub-resources apart from
     * failures of the page itself; the URL is always the site root and the method GET with no
     * headers.
     */
    static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://firemap.example/"); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * A fixed load error passed to onReceivedError; no test checks its code or text.
     */
    static final WebResourceError FAILED = new WebResourceError() {
        @Override public int getErrorCode() { return -2; }
        @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /**
     * Idles first so that a dialog shown through posted work exists. The method returns the latest
     * dialog, so two calls with no new dialog in between give the same instance.
     */
    AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startLoadsTheSiteWithTheBridgeAndLaterCreatesTheChannels() {
        // The start URL is the site root plus a numeric "_" query value; the URL is passed as the
        // assertion message, so a failure shows what was actually loaded.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches("https://firemap\\.example/\\?_=\\d+"));
        assertEquals(activity.getWebAppInterface(), web.getJavascriptInterface("AndroidApp"));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Channels are absent right after setup and appear only once the looper has advanced 1.5
        // s, so channel creation is delayed, posted work.
        assertTrue(manager.getNotificationChannels().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Alertas de Incêndios", manager.getNotificationChannel("fire_alerts").getName().toString());
        assertEquals("Vigilância rápida", manager.getNotificationChannel("fast_fire_watch").getName().toString());
    }

    @Test
    public void incidentLinksLoadTheIncident() {
        // An incident number in the launch intent adds ocorrencia=<number> ahead of the "_" value,
        // e.g. 2024123 gives ?ocorrencia=2024123&_=<digits>.
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra("incident_numero", "2024123");
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertTrue(shadowOf(opened.getWebView()).getLastLoadedUrl().matches("https://firemap\\.example/\\?ocorrencia=2024123&_=\\d+"));

        // openIncident acts through the main looper: it starts a site link with
        // FLAG_ACTIVITY_SINGLE_TOP rather than loading directly. Delivering that intent with
        // newIntent loads the link exactly as given, with no "_" suffix.
        activity.getWebAppInterface().openIncident("2024777");
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://firemap.example/?ocorrencia=2024777", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        controller.newIntent(link);
        assertEquals("https://firemap.example/?ocorrencia=2024777", web.getLastLoadedUrl());
    }

    @Test
    public void menuItemsLoadTheirPagesAndOpenTheDialogs() {
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertEquals("https://firemap.example/privacidade", web.getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(R.id.action_terms);
        assertEquals("https://firemap.example/termos", web.getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(R.id.action_about_torvanix);
        assertEquals("https://firemap.example/sobre/", web.getLastLoadedUrl());

        // The sources dialog lists five "name\nURL" entries. Clicking an entry opens that URL
        // outside the app; entry 1 is the IPMA site.
        shadowOf(activity).clickMenuItem(R.id.action_sources);
        AlertDialog sources = dialog();
        ListView list = sources.getListView();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Proteção Civil (ANEPC)\nhttps://prociv.gov.pt/", list.getAdapter().getItem(0));
        assertEquals("NASA FIRMS\nhttps://firms.modaps.eosdis.nasa.gov/", list.getAdapter().getItem(4));
        shadowOf(list).performItemClick(1);
        assertEquals("https://www.ipma.pt/", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_sources);
        // The neutral button loads the site's own sources page in the WebView, but only after the
        // looper is idled.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://firemap.example/fontes/", web.getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        AlertDialog about = dialog();
        // The about dialog uses a custom view whose first child is a TextView carrying exactly one
        // link span.
        TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        // The about dialog's negative button opens a new five-entry sources dialog, not the
        // earlier one.
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(dialog() != about && dialog().getListView().getAdapter().getCount() == 5);

        dialog().dismiss();
        // Dismissing first ensures that the five-entry dialog checked next was opened by the
        // buttonRetry click.
        activity.findViewById(R.id.buttonRetry).performClick();
        assertEquals(5, dialog().getListView().getAdapter().getCount());
    }

    @Test
    public void loadFailuresShowTheOfflinePageOnceAndRetryReloads() throws InterruptedException {
        AppWebViewClient client = (AppWebViewClient) web.getWebViewClient();
        // Neither a sub-resource error, a sub-resource HTTP 500 nor a main-frame HTTP 200 may load
        // the offline page, so no data load must have happened.
        client.onReceivedError(webView, request(false), FAILED);
        client.onReceivedHttpError(webView, request(false), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        client.onReceivedHttpError(webView, request(true), new WebResourceResponse("text/html", "utf-8", 200, "OK", null, null));
        assertNull(web.getLastLoadDataWithBaseURL());

        // Only a main-frame failure loads the offline HTML, which is given a base URL on the site
        // and a button calling the bridge's retryWebView.
        client.onReceivedError(webView, request(true), FAILED);
        assertEquals("https://firemap.example/__offline__/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("AndroidApp.retryWebView()"));
        // Another data load followed by a crashed render process must not bring the offline page
        // back while offlineShown is still set; that is the "once" in the test name.
        webView.loadDataWithBaseURL(null, "other", "text/html", "UTF-8", null);
        client.onRenderProcessGone(webView, null);
        assertEquals("other", web.getLastLoadDataWithBaseURL().data);

        String shown = web.getLastLoadedUrl();
        // Called off the main thread, retryWebView must not load anything itself. assertSame on
        // the same String instance proves that nothing new was loaded until the looper is idled.
        Thread bridge = new Thread(activity.getWebAppInterface()::retryWebView);
        bridge.start();
        bridge.join();
        assertSame(shown, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // The retry reloads the root with a new "_" value and clears offlineShown.
        assertTrue(web.getLastLoadedUrl().matches("https://firemap\\.example/\\?_=\\d+"));
        assertFalse(activity.offlineShown);
        // A main-frame 404 counts as a failure, unlike the 200 earlier.
        client.onReceivedHttpError(webView, request(true), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertTrue(activity.offlineShown);

        // The flag is reset by hand to show that a lost render process sets it again on its own.
        activity.offlineShown = false;
        client.onRenderProcessGone(webView, null);
        assertTrue(activity.offlineShown);
        // A retry reads the incident number from the activity's current intent. Called on the test
        // thread, it loads at once without idling.
        activity.setIntent(new Intent().putExtra("incident_numero", "99"));
        activity.getWebAppInterface().retryWebView();
        assertTrue(web.getLastLoadedUrl().matches("https://firemap\\.example/\\?ocorrencia=99&_=\\d+"));
    }

    @Test
    public void ownSiteStaysInTheWebViewWithTheBridgeAndOtherLinksOpenOutside() {
        AppWebViewClient client = (AppWebViewClient) web.getWebViewClient();
        // The site host and its www subdomain stay in the WebView (false). notfiremap.example is
        // sent to an outside activity, so a host that merely ends with the site's name is not
        // treated as the site.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://firemap.example/mapa"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.firemap.example/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://notfiremap.example/"));
        assertEquals("https://notfiremap.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        // Blank and null URLs are consumed (true) without starting any activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "  "));
        assertTrue(client.shouldOverrideUrlLoading(webView, (String) null));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The bridge is removed when a page from another host starts and added again when a page
        // from the site starts.
        client.onPageStarted(webView, "https://other.example/", null);
        assertNull(web.getJavascriptInterface("AndroidApp"));
        client.onPageStarted(webView, "https://firemap.example/", null);
        assertEquals(activity.getWebAppInterface(), web.getJavascriptInterface("AndroidApp"));
    }

    @Test
    public void backGoesThroughTheWebViewHistoryFirst() {
        // Back first walks the WebView history with a single goBack. Only when the WebView cannot
        // go back does the activity finish.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAndPauseStartAndStopFastAlertsWhenBothAreOn() {
        // commit() writes synchronously, so both flags are set before pause and resume read them.
        activity.getSharedPreferences("torvanix_alerts", 0).edit().putBoolean("enabled", true).putBoolean("fastAlert", true).commit();
        controller.pause();
        assertEquals(FastAlertService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        controller.resume();
        assertEquals(FastAlertService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
