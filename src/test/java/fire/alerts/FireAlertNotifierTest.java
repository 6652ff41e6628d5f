/*
 * Drives FireAlertNotifier end to end against a MockWebServer feed on Robolectric's simulated
 * notification, location, connectivity and work APIs. Each test stores rules with save and queues
 * one feed response per pass with serve. It then runs a pass through check, AlertWorker or
 * FastAlertService and inspects what was posted. Rules built by rule use a 10 km radius around a
 * custom centre and match only the Em Curso state.
 */
package fire.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import pt.torvanix.app.AlertWorker;
import pt.torvanix.app.FastAlertService;

@RunWith(RobolectricTestRunner.class)
public class FireAlertNotifierTest {
    // 0.0899 degrees of latitude are 9.996 km, 0.0900 are 10.008 km.
    static final double LAT = 38.7, LON = -9.1;
    /**
     * One server per test instance, started in setUp and shut down in tearDown.
     */
    final MockWebServer server = new MockWebServer();
    Application app;
    SharedPreferences prefs;
    NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The static field outlives each test, so every setUp points it at this test's server
        // again.
        FireAlertNotifier.feedUrl = server.url("/api/incidents").toString();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("torvanix_alerts", 0);
        manager = app.getSystemService(NotificationManager.class);
        // Built for its side effect of registering the notification channels, which
        // channelsAreNamedInTheStoredLanguage reads back after the same call.
        new AlertChannelSetup(app, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * extra is spliced in before the closing brace, so it must begin with a comma, as in
     * ,"silent":true.
     */
    static String rule(String id, double lat, String extra) {
        return "{\"id\":\"" + id + "\",\"name\":\"Zona " + id + "\",\"radiusKm\":10,\"states\":[\"Em Curso\"],"
                + "\"hasCustomArea\":true,\"customLat\":" + lat + ",\"customLon\":" + LON + extra + "}";
    }

    /**
     * A null estado is written as JSON null rather than a string, so the notifier sees no state.
     */
    static String incident(String numero, String estado, double lat) {
        return "{\"numero\":\"" + numero + "\",\"estado\":" + (estado == null ? "null" : "\"" + estado + "\"")
                + ",\"concelho\":\"Sintra\",\"distrito\":\"Lisboa\",\"lat\":" + lat + ",\"lon\":" + LON + "}";
    }

    /**
     * The same enabled value goes to the flat flags and to the JSON. commit is synchronous, so the
     * next pass reads the new values.
     */
    void save(boolean enabled, String... rules) {
        prefs.edit().putBoolean("enabled", enabled).putBoolean("fastAlert", enabled)
                .putString("settings_json", "{\"enabled\":" + enabled + ",\"fastAlert\":true,\"alerts\":[" + String.join(",", rules) + "]}")
                .commit();
    }

    /**
     * Each pass consumes one queued response, so queue one per check. With no arguments the feed
     * is an empty array.
     */
    void serve(String... incidents) {
        server.enqueue(new MockResponse().setBody("[" + String.join(",", incidents) + "]"));
    }

    List<Notification> check() throws Exception {
        // Clears earlier posts so the returned list holds only this pass's notifications; the
        // stored notified keys are kept.
        manager.cancelAll();
        // checkAndNotify is a suspend function, so from Java it takes a continuation as its last
        // argument. runBlocking supplies it and waits for the pass.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new FireAlertNotifier(app).checkAndNotify(false, false, c));
        return shadowOf(manager).getAllNotifications();
    }

    static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void workerNotifiesNearbyFireFromFeed() throws Exception {
        save(true, rule("a", LAT, ""));
        serve(incident("2024001", "Em Curso", LAT + 0.01));
        ListenableWorker.Result result = TestListenableWorkerBuilder.from(app, AlertWorker.class).build().startWork().get();
        assertEquals(ListenableWorker.Result.success(), result);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("fire_alerts", n.getChannelId());
        // No language is stored, so the title is Portuguese. The incident is 0.01 degree north,
        // 1.112 km, printed as 1.1.
        assertEquals("Incêndio a 1.1 km · Zona a", title(n));
        assertEquals("Sintra, Lisboa · Em Curso", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("2024001", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("incident_numero"));
        assertTrue(shadowOf(n.deleteIntent).isBroadcastIntent());
        assertEquals("pt.torvanix.app.FIRE_ALERT_DISMISSED", shadowOf(n.deleteIntent).getSavedIntent().getAction());
        // A rule without silent posts with full alert behaviour.
        assertEquals(Notification.GROUP_ALERT_ALL, n.getGroupAlertBehavior());
    }

    @Test
    public void fastServiceChecksAndItsStopActionTurnsFastAlertsOff() throws Exception {
        save(true, rule("a", LAT, ""));
        serve(incident("1", "Em Curso", LAT));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability so the service sees a connected device.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        ServiceController<FastAlertService> service = Robolectric.buildService(FastAlertService.class).create().startCommand(0, 1);
        Notification watching = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("fast_fire_watch", watching.getChannelId());
        assertEquals("Parar", watching.actions[0].title.toString());
        // The service's feed request arrives asynchronously, so this waits up to 10 s for it.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));

        // The saved intent of the Stop action is sent back to the running service as a new start
        // command.
        Intent stop = shadowOf(watching.actions[0].actionIntent).getSavedIntent();
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(prefs.getBoolean("fastAlert", true));
        // Both the flat flag and the stored JSON must show fast alerts off.
        assertTrue(prefs.getString("settings_json", "").contains("\"fastAlert\":false"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void fastLoopEndsAndStopsTheServiceWhenAlertsAreOff() throws Exception {
        save(false);
        FastAlertService service = Robolectric.buildService(FastAlertService.class).create().startCommand(0, 1).get();
        // Polls up to 100 times at 50 ms, about 5 s, for the service to stop itself.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(50);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // With alerts off, the feed is never requested.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void channelsAreNamedInTheStoredLanguage() {
        // A stored language of en switches the channel names to English.
        prefs.edit().putString("language", "en").commit();
        new AlertChannelSetup(app, 0);
        NotificationChannel alerts = manager.getNotificationChannel("fire_alerts");
        assertEquals("Fire Alerts", alerts.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, alerts.getImportance());
        assertTrue(alerts.shouldVibrate());
        // The alert channel plays a sound packaged in the app's resources, referenced by resource
        // id.
        assertTrue(alerts.getSound().toString().endsWith("/2131755008"));
        NotificationChannel watch = manager.getNotificationChannel("fast_fire_watch");
        assertEquals("Fast monitoring", watch.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_MIN, watch.getImportance());
        assertFalse(watch.canShowBadge());
        // The monitoring channel has no sound, as set by ChannelApi.finishMonitoringChannel.
        assertEquals(null, watch.getSound());
    }

    @Test
    public void onlyListedStatesWithinTheRadiusMatch() throws Exception {
        save(true, rule("a", LAT, ""));
        // in lies 9.996 km away and matches. out at 10.008 km is past the inclusive 10 km radius,
        // done has an unlisted state, and none has a null state.
        serve(incident("in", "Em Curso", LAT + 0.0899), incident("out", "Em Curso", LAT + 0.0900),
                incident("done", "Conclusão", LAT), incident("none", null, LAT));
        List<Notification> posted = check();
        assertEquals(1, posted.size());
        assertEquals("in", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("incident_numero"));
    }

    @Test
    public void rulesWithoutCentreOrDisabledAreSkipped() throws Exception {
        // x has neither device location nor a custom area and off is disabled, yet the feed is
        // still fetched once.
        save(true, "{\"id\":\"x\",\"states\":[\"Em Curso\"]}", rule("off", LAT, ",\"enabled\":false"));
        serve(incident("1", "Em Curso", LAT));
        assertEquals(0, check().size());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void fireMatchedByTwoRulesIsNotifiedOnceUnderTheNearest() throws Exception {
        // far sits 0.07 degree south, about 7.8 km, and near sits 0.01 degree south, about 1.1 km;
        // both are inside 10 km.
        save(true, rule("far", LAT - 0.07, ""), rule("near", LAT - 0.01, ""));
        serve(incident("1", "Em Curso", LAT));
        List<Notification> posted = check();
        assertEquals(1, posted.size());
        // The title doubles as the failure message so a failure shows which rule won.
        assertTrue(title(posted.get(0)), title(posted.get(0)).endsWith("Zona near"));
    }

    @Test
    public void firesAreNotRepeatedUntilTheyLeaveAndReturn() throws Exception {
        save(true, rule("a", LAT, ""));
        serve(incident("1", "Em Curso", LAT));
        assertEquals(1, check().size());
        // This pass finds a:1 already stored and posts nothing. The empty feed then clears the
        // stored set, so the fourth pass notifies again.
        serve(incident("1", "Em Curso", LAT));
        assertEquals(0, check().size());
        serve();
        assertEquals(0, check().size());
        serve(incident("1", "Em Curso", LAT));
        assertEquals(1, check().size());
    }

    @Test
    public void silentRuleNotifiesWithoutSound() throws Exception {
        prefs.edit().putString("language", "en").commit();
        save(true, rule("a", LAT, ",\"silent\":true"));
        serve(incident("1", "Em Curso", LAT));
        Notification n = check().get(0);
        // A silent rule shows up as summary-only alert behaviour on the posted notification.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, n.getGroupAlertBehavior());
        // English title, and 0.0 km because the incident sits on the rule's centre.
        assertEquals("Fire 0.0 km away · Zona a", title(n));
    }

    @Test
    public void deviceLocationRuleUsesTheLastFixOnlyWithPermission() throws Exception {
        save(true, "{\"id\":\"me\",\"name\":\"Eu\",\"useLocation\":true,\"radiusKm\":5,\"states\":[\"Em Curso\"]}");
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT + 0.02);
        fix.setLongitude(LON);
        locations.simulateLocation(fix);
        serve(incident("1", "Em Curso", LAT));
        // Without a location permission no fix is read, so the only rule is skipped.
        assertEquals(0, check().size());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        serve(incident("1", "Em Curso", LAT));
        // The fix is 0.02 degree north of the incident, 2.224 km, inside the 5 km radius.
        assertEquals("Incêndio a 2.2 km · Eu", title(check().get(0)));
    }

    @Test
    public void masterSwitchOffOrFailedFetchNotifiesNothing() throws Exception {
        save(false, rule("a", LAT, ""));
        assertEquals(0, check().size());
        // With the master switch off, the pass stops before any feed request.
        assertEquals(0, server.getRequestCount());

        save(true, rule("a", LAT, ""));
        // A 503 and then an object body each make the fetch return null before any keys are
        // written. The later valid feed therefore still notifies.
        server.enqueue(new MockResponse().setResponseCode(503));
        assertEquals(0, check().size());
        server.enqueue(new MockResponse().setBody("{\"error\":1}"));
        assertEquals(0, check().size());
        serve(incident("1", "Em Curso", LAT));
        assertEquals(1, check().size());
    }
}
