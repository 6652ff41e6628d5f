// Stand-in: androidx.core's ContextCompat.getSystemService for the NotificationManager, under its minified name.
package B0;

import android.app.NotificationManager;
import android.content.Context;

public final class j_2 {
    public static Object h(Context context) { return context.getSystemService(NotificationManager.class); }
}
