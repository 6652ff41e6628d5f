// Stand-in: androidx.core's ContextCompat.checkSelfPermission under a made-up name.
package helpers;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    public static int checkSelfPermission(Context context, String permission) { return ContextCompat.checkSelfPermission(context, permission); }
}
