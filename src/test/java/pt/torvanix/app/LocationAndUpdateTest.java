/*
 * Exercises the location and update paths of MainActivity: sending the device position to the
 * page, the one-shot update fallback and its 12 s timeout, and the rationale dialog and permission
 * flow behind web geolocation prompts. It also covers other web permission requests, the settings
 * shortcuts and the flexible in-app update started on resume. GPS is enabled in setUp, but no
 * permission exists until grant is called, and results are read from the last script the web view
 * evaluated.
 */
package pt.torvanix.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.location.LocationServices;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import fire.alerts.AppWebChromeClient;
import fire.alerts.UpdateFlowHandler;
import fire.alerts.WebAppInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationAndUpdateTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebAppInterface bridge;
    ShadowLocationManager locations;
    final List<String> answers = new ArrayList<>();
    /**
     * Records each geolocation answer as origin=allowed, in call order.
     */
    final GeolocationPermissions.Callback prompt = (origin, allow, retain) -> answers.add(origin + "=" + allow);

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bridge = activity.getWebAppInterface();
        locations = shadowOf(activity.getSystemService(LocationManager.class));
        // Only GPS is enabled here; the test that needs no provider switches it off along with the
        // network provider.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    void grant() {
        // Grants fine and coarse location at application level.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamps the fix with the current wall clock and elapsed-realtime clock rather than
        // leaving both zero.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    String sent() {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
        // Pulls out the argument of __onAndroidLocation: a script containing
        // __onAndroidLocation(38.7,-9.1);}else gives 38.7,-9.1. A script that does not match, such
        // as reset, comes back unchanged, and null means nothing was evaluated.
        return js == null ? null : js.replaceAll(".*__onAndroidLocation\\(([^)]*)\\);}else.*", "$1");
    }

    @Test
    public void currentLocationIsSentToThePage() {
        grant();
        locations.simulateLocation(fix(38.7, -9.1));
        bridge.requestCurrentLocation();
        assertEquals("38.7,-9.1", sent());
        // The sent fix is also cached for getLastLocation on the bridge.
        assertEquals("38.7,-9.1", bridge.getLastLocation());
    }

    @Test
    public void noPermissionOrNoProviderSendsZero() {
        locations.simulateLocation(fix(38.7, -9.1));
        bridge.requestCurrentLocation();
        // Without permission, the page gets 0.0,0.0 even though a fix exists, and nothing is
        // cached.
        assertEquals("0.0,0.0", sent());
        assertEquals("", bridge.getLastLocation());
        grant();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Overwrites the last script so the next assertion cannot pass on the earlier 0.0,0.0.
        activity.getWebView().evaluateJavascript("reset", null);
        bridge.requestCurrentLocation();
        assertEquals("0.0,0.0", sent());
    }

    @Test
    public void nullCurrentFixFallsBackToOneUpdate() {
        grant();
        bridge.requestCurrentLocation();
        // With permission but no current fix, nothing is sent yet and one update listener is
        // registered instead.
        assertNull(sent());
        assertEquals(1, locations.getLocationUpdateListeners().size());
        locations.simulateLocation(fix(41.1, -8.6));
        assertEquals("41.1,-8.6", sent());
        // The first update is sent and its listener removed.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        // Past the 12 s timeout nothing more is sent, so the fix is not overwritten with zeros.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals("41.1,-8.6", sent());
    }

    @Test
    public void fallbackSendsZeroOnFailureOrAfterTwelveSeconds() {
        // Without permission, the fallback reports 0.0,0.0 at once.
        activity.requestFallbackLocation(LocationServices.getFusedLocationProviderClient(activity));
        assertEquals("0.0,0.0", sent());

        grant();
        activity.getWebView().evaluateJavascript("reset", null);
        bridge.requestCurrentLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // At 11 s there is no answer yet; at 12 s the timeout sends zeros and drops the listener.
        assertEquals("reset", sent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.0,0.0", sent());
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void rationaleAllowAsksAndTheGrantAnswersThePrompt() {
        AppWebChromeClient chrome = (AppWebChromeClient) shadowOf(activity.getWebView()).getWebChromeClient();
        // The first prompt shows a rationale dialog before any system request.
        chrome.onGeolocationPermissionsShowPrompt("https://firemap.example/", prompt);
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Allow on the rationale requests fine and coarse location together.
        assertEquals(List.of(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        grant();
        // The granted result answers the pending prompt with true and tells the page through
        // onAndroidPermissionResult(true).
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, new int[] {0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("https://firemap.example/=true"), answers);
        assertTrue(shadowOf(activity.getWebView()).getLastEvaluatedJavascript().contains("onAndroidPermissionResult(true)"));

        chrome.onGeolocationPermissionsShowPrompt("https://firemap.example/", prompt);
        chrome.onGeolocationPermissionsShowPrompt("https://other.example/", prompt);
        // Once permission is granted, later prompts are answered at once: true for the same origin
        // and false for a different one.
        assertEquals(List.of("https://firemap.example/=true", "https://firemap.example/=true", "https://other.example/=false"), answers);
        assertTrue(bridge.hasForegroundLocationPermission());
        assertTrue(bridge.isLocationEnabled());
    }

    @Test
    public void rationaleNotNowDeniesAndOtherRequestsAreDenied() throws InterruptedException {
        assertFalse(bridge.hasForegroundLocationPermission());
        // The rationale flag starts out false.
        assertFalse(bridge.shouldShowLocationRationale());
        AppWebChromeClient chrome = (AppWebChromeClient) shadowOf(activity.getWebView()).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt("https://firemap.example/", prompt);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Not now denies the prompt and reports false to the page.
        assertEquals(List.of("https://firemap.example/=false"), answers);
        assertTrue(shadowOf(activity.getWebView()).getLastEvaluatedJavascript().contains("onAndroidPermissionResult(false)"));

        boolean[] denied = {false};
        // A video capture request from the page is denied.
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public android.net.Uri getOrigin() { return android.net.Uri.parse("https://firemap.example/"); }
            @Override public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { }
            @Override public void deny() { denied[0] = true; }
        });
        assertTrue(denied[0]);

        // Bridge methods are called on a background thread, so this call comes from one, and its
        // dialog shows once the main looper has run.
        Thread page = new Thread(bridge::requestLocationPermission);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        bridge.openLocationSettings();
        // Each shortcut opens its system settings screen.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        bridge.openAppSettings();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void resumeStartsTheFlexibleUpdateOnlyWhenOneIsAvailable() {
        // The cast holds only because the activity's update manager is a FakeAppUpdateManager,
        // whose confirmation dialog state the test can read.
        FakeAppUpdateManager store = (FakeAppUpdateManager) activity.appUpdateManager;
        shadowOf(Looper.getMainLooper()).idle();
        // No update is available at first, so no flow starts.
        assertFalse(store.isConfirmationDialogVisible());

        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        // Pausing and resuming reruns the update check, which now finds a flexible update and
        // shows its confirmation.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isConfirmationDialogVisible());

        // Result code 0, which is RESULT_CANCELED, is logged as a cancelled flow.
        new UpdateFlowHandler(0).onActivityResult(new ActivityResult(0, null));
        assertTrue(ShadowLog.getLogsForTag("Torvanix").stream().anyMatch(l -> l.msg.equals("In-app update flow cancelled")));
    }
}
