// Stand-in: a location flags-field accessor (a fragment of library code that nothing in the app builds).
package locationfields;

import java.lang.reflect.Field;

public final class FieldsMask {
    public static Field field() throws NoSuchFieldException { throw new NoSuchFieldException("mFieldsMask"); }

    public static int bearingAccuracyBit() { return 0; }

    public static int speedAccuracyBit() { return 0; }

    public static int verticalAccuracyBit() { return 0; }
}
