// Stand-in: androidx.core's ContextCompat.startForegroundService under its minified name.
package A;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public final class d {
    public static void b(Context context, Intent intent) { ContextCompat.startForegroundService(context, intent); }
}
