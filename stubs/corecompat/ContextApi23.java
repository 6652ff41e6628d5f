// Stand-in: androidx.core's ContextCompat API 23 helpers (a fragment of library code that nothing in the app builds).
package corecompat;

import android.content.Context;

public final class ContextApi23 {
    public static Object getSystemService(Context context, Class serviceClass) { return context.getSystemService(serviceClass); }

    public static String getSystemServiceName(Context context, Class serviceClass) { return context.getSystemServiceName(serviceClass); }
}
