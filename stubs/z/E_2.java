// Stand-in: androidx.core's ServiceCompat helper for API 34, under its minified name.
package z;

import android.app.Notification;
import android.app.Service;

public final class E_2 {
    public static void a(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
