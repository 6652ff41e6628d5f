/*
 * Checks the JavaScript bridge that MainActivity exposes to its web view, using the activity built
 * under Robolectric and a synchronous test WorkManager. Tests cover the language choice, reading
 * and saving alert settings, worker scheduling, the fast alert service, the notification
 * permission, the test notification and the file chooser of the web chrome client. Answers to the
 * page are read from the last script evaluated on the web view.
 */
package fire.alerts;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.torvanix.app.FastAlertService;
import pt.torvanix.app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
    MainActivity activity;
    WebAppInterface bridge;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.getWebAppInterface();
        prefs = activity.getSharedPreferences("torvanix_alerts", 0);
        // With a SynchronousExecutor, work the bridge enqueues lands in the test WorkManager and
        // its bookkeeping runs on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(activity, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    String lastScript() {
        // Idling the main looper first lets any script posted there run before the last one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void languageIsDetectedOnceAndOnlyEnStaysEn() {
        // The default locale is process-wide, so the finally block restores it.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.UK);
            assertEquals("en", bridge.getLanguage());
            Locale.setDefault(new Locale("pt", "PT"));
            // The first detection sticks: changing the default locale afterwards does not change
            // the answer.
            assertEquals("en", bridge.getLanguage());
            bridge.setLanguage("en-GB");
            // Only the exact value en stays English; en-GB reads back as pt-PT.
            assertEquals("pt-PT", bridge.getLanguage());
            bridge.setLanguage("en");
            assertEquals("en", prefs.getString("language", null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void alertSettingsComeFromTheStoredJsonOrTheFlatKeys() {
        // With nothing stored, the settings come back with an empty alerts array.
        assertTrue(bridge.getAlertSettings().contains("\"alerts\":[]"));
        prefs.edit().putBoolean("useLocation", true).putInt("radiusKm", 30).putString("states", "Em Curso").commit();
        String legacy = bridge.getAlertSettings();
        // Flat legacy keys turn into one disabled rule with id legacy-alert that carries the
        // stored radius, state and location flag.
        assertTrue(legacy, legacy.contains("\"alerts\":[{\"id\":\"legacy-alert\",\"name\":\"Minha localização\",\"enabled\":false,\"radiusKm\":30,\"states\":[\"Em Curso\"],\"useLocation\":true"));
        prefs.edit().putString("settings_json", "{\"enabled\":true}").commit();
        // Once settings_json exists, it is returned verbatim and the flat keys are ignored.
        assertEquals("{\"enabled\":true}", bridge.getAlertSettings());
    }

    @Test
    public void savingAnEnabledRuleSchedulesTheWorkerWhichNotifiesAndStartsFastAlerts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("[{\"numero\":\"7\",\"estado\":\"Em Curso\",\"concelho\":\"Mação\",\"distrito\":\"Santarém\",\"lat\":39.55,\"lon\":-8.0}]"));
        server.start();
        FireAlertNotifier.feedUrl = server.url("/api/incidents").toString();
        // Saving mirrors top-level fields into flat preferences, radiusKm as an int and customLat
        // as a float.
        bridge.saveAlertSettings("{\"enabled\":true,\"fastAlert\":true,\"radiusKm\":15,\"states\":[\"Em Curso\"],\"hasCustomArea\":true,\"customLat\":39.5,\"customLon\":-8.0,"
                + "\"alerts\":[{\"id\":\"r\",\"name\":\"Casa\",\"enabled\":true,\"states\":[\"Em Curso\"],\"hasCustomArea\":true,\"customLat\":39.5,\"customLon\":-8.0}]}");
        assertTrue(prefs.getBoolean("enabled", false));
        assertTrue(prefs.getBoolean("fastAlert", false));
        assertEquals(15, prefs.getInt("radiusKm", 0));
        assertEquals(39.5f, prefs.getFloat("customLat", 0f), 0f);
        // An enabled fast alert starts FastAlertService.
        assertEquals(FastAlertService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("alert_worker_unique").get();
        assertEquals(1, work.size());
        // The periodic worker is unique and needs a connected network.
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());
        // The test driver marks the constraints and the period delay as met so the worker runs
        // now.
        WorkManagerTestInitHelper.getTestDriver(activity).setAllConstraintsMet(work.get(0).getId());
        WorkManagerTestInitHelper.getTestDriver(activity).setPeriodDelayMet(work.get(0).getId());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Polls up to 100 times at 50 ms, about 5 s, for the worker's notification.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) Thread.sleep(50);
        assertEquals("Mação, Santarém · Em Curso", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        server.shutdown();

        bridge.saveAlertSettings("{\"enabled\":true,\"fastAlert\":true,\"alerts\":[{\"id\":\"r\",\"enabled\":false}]}");
        // The only rule is disabled, so the enabled flag becomes false even though the JSON says
        // true, and fastAlert is cleared as well.
        assertFalse(prefs.getBoolean("enabled", true));
        assertFalse(prefs.getBoolean("fastAlert", true));
        // Turning alerts off cancels the unique work and stops the service.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(activity).getWorkInfosForUniqueWork("alert_worker_unique").get().get(0).getState());
        assertEquals(FastAlertService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationPermissionIsAskedAndReported() {
        // Before the grant, the bridge reports no permission.
        assertFalse(bridge.hasNotificationPermission());
        bridge.requestNotificationPermission();
        assertEquals(POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        // The grant reaches the activity as the result for the same request code and is relayed to
        // the page as onAndroidNotificationPermissionResult(true).
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[] {POST_NOTIFICATIONS}, new int[] {0});
        assertTrue(lastScript().contains("onAndroidNotificationPermissionResult(true)"));
        assertTrue(bridge.hasNotificationPermission());

        bridge.openNotificationSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings screen opens for this app's own package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void testNotificationSoundsUnlessSilent() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        bridge.showTestNotification(false);
        // Both test notifications use id 1002, so the silent one replaces the loud one.
        Notification loud = shadowOf(manager).getNotification(1002);
        assertEquals("fire_alerts", loud.getChannelId());
        assertEquals(Notification.GROUP_ALERT_ALL, loud.getGroupAlertBehavior());
        // The alert channel's sound is a resource URI inside the app package.
        assertEquals("android.resource://pt.torvanix.app/2131755008", manager.getNotificationChannel("fire_alerts").getSound().toString());
        bridge.showTestNotification(true);
        Notification quiet = shadowOf(manager).getNotification(1002);
        // A silent test notification shows up as summary-only alert behaviour.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, quiet.getGroupAlertBehavior());
    }

    @Test
    public void fileChooserHandsThePickedFileOrNothingToThePage() {
        Uri[][] received = new Uri[1][];
        AppWebChromeClient chrome = (AppWebChromeClient) shadowOf(activity.getWebView()).getWebChromeClient();
        // The lambda stands in for the page's file callback and records what it receives.
        chrome.onShowFileChooser(activity.getWebView(), value -> received[0] = (Uri[]) value, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker accepts any MIME type.
        assertEquals("*/*", pick.getType());
        Uri file = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        // An OK result passes the picked URI as a one-element array.
        assertEquals(file, received[0][0]);

        chrome.onShowFileChooser(activity.getWebView(), value -> received[0] = (Uri[]) value, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick hands null to the callback.
        assertNull(received[0]);
    }
}
