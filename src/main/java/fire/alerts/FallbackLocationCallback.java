/*
 * Acts as a one-shot location callback. The first LocationResult is turned into coordinates and
 * handed to MainActivity.dispatchLocationToJs, and then the updates are removed from the client
 * and the token source is cancelled. The client and token source are supplied at construction.
 * LocationTaskListener holds the same client and callback so it can answer the page and remove
 * this callback when the update request itself fails.
 */
package fire.alerts;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationTokenSource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pt.torvanix.app.MainActivity;

// Delivers the first location result to the page, then stops the updates
public final class FallbackLocationCallback extends LocationCallback {
    public final MainActivity activity;
    public final FusedLocationProviderClient locationClient;
    public final CancellationTokenSource cancellationSource;
    /**
     * handled is set before any other work, so results that arrive before the removal takes effect
     * are ignored.
     */
    public boolean handled;

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Intrinsics.checkNotNullParameter(locationResult, "result");
        if (this.handled) return;
        this.handled = true;
        List locations = locationResult.getLocations();
        int size = locations.size();
        Location location;
        if (size == 0) {
            location = null;
        } else {
            // The last entry in the list is used. For a batch of three locations, that is index 2.
            location = (Location) locations.get(size - 1);
        }
        Log.d("Torvanix", "fallbackLocationUpdates onLocationResult: " + location);
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            MainActivity mainActivity = this.activity;
            mainActivity.dispatchLocationToJs(latitude, longitude);
        } else {
            MainActivity mainActivity = this.activity;
            // An empty result still answers the page, with 0.0, 0.0 as the coordinates.
            mainActivity.dispatchLocationToJs(0.0, 0.0);
        }
        // Updates are removed and the token source is cancelled. Any error here is dropped,
        // since the page already has its answer.
        try {
            this.locationClient.removeLocationUpdates(this);
            this.cancellationSource.cancel();
        } catch (Exception ignored) {
        }
    }

    public FallbackLocationCallback(MainActivity activity, FusedLocationProviderClient locationClient, CancellationTokenSource cancellationSource) {
        this.activity = activity;
        this.locationClient = locationClient;
        this.cancellationSource = cancellationSource;
    }
}
