// Stand-in for Google Play services' LocationServices under Robolectric (a phone has Play services, the host
// has not): its fused client is LocalFusedLocationClient, which works on Android's own LocationManager.
package playservices;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public final class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new LocalFusedLocationClient(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new LocalFusedLocationClient(context);
    }
}
