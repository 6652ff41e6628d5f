// Stand-in: androidx.core's ActivityRecreator (a fragment of library code that nothing in the app builds).
package recreation;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Recreator {
    public static Method requestRelaunchMethod;
    public static Method performStopLegacyMethod;
    public static Method performStopMethod;
    public static Field tokenField;
    public static Field mainThreadField;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
