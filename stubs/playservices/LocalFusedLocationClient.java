// Stand-in for Google Play services' fused location client under Robolectric: it answers from Android's own
// LocationManager (whose providers and fixes the host serves) with real play-services tasks. Members the app
// does not call fail with UnsupportedOperationException.
package playservices;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DeviceOrientationListener;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class LocalFusedLocationClient implements FusedLocationProviderClient {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final Context context;
    private final LocationManager manager;

    public LocalFusedLocationClient(Context context) {
        this.context = context;
        this.manager = context.getSystemService(LocationManager.class);
    }

    @Override
    public Task<Location> getLastLocation() {
        return run(() -> freshest(Long.MAX_VALUE));
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        // Ignores the cancellation token and never waits for a new fix. It returns null when the
        // newest cached fix is older than the request's max update age, whereas the real fused
        // client would then compute a fresh location.
        return run(() -> freshest(request.getMaxUpdateAgeMillis()));
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return run(() -> {
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            listeners.put(callback, listener);
            for (String provider : manager.getProviders(true)) {
                // Uses only the request's interval and a minimum distance of 0, and listens to
                // each enabled LocationManager provider separately instead of fusing them. Each
                // fix reaches the callback as a one-item LocationResult.
                manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, looper);
            }
            return null;
        });
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    // The newest fix of the enabled providers, if it is not older than maxAgeMillis.
    private Location freshest(long maxAgeMillis) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) best = fix;
        }
        // With no fix at all the age is 0 and best stays null. A fix taken 3,000,000,000 ns ago is
        // 3000 ms old, which gives null against a 2000 ms limit; getLastLocation's Long.MAX_VALUE
        // accepts any age.
        long ageMillis = best == null ? 0 : (SystemClock.elapsedRealtimeNanos() - best.getElapsedRealtimeNanos()) / 1_000_000;
        return ageMillis <= maxAgeMillis ? best : null;
    }

    // Runs the work with the permission check that the real client makes.
    private <T> Task<T> run(Callable<T> work) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
        }
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() { throw new UnsupportedOperationException(); }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) { throw new UnsupportedOperationException(); }

    @Override
    public Task<LocationAvailability> getLocationAvailability() { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, com.google.android.gms.location.LocationListener listener) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, com.google.android.gms.location.LocationListener listener, Looper looper) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> removeLocationUpdates(com.google.android.gms.location.LocationListener listener) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent intent) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> flushLocations() { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> setMockMode(boolean mockMode) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> setMockLocation(Location location) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, Executor executor, DeviceOrientationListener listener) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, DeviceOrientationListener listener, Looper looper) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> removeDeviceOrientationUpdates(DeviceOrientationListener listener) { throw new UnsupportedOperationException(); }
}
