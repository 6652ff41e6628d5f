// Stand-in: a location flags-field accessor (a fragment of library code that nothing in the app builds).
package r0;

import java.lang.reflect.Field;

public final class D_2 {
    public static Field m() throws NoSuchFieldException { throw new NoSuchFieldException("mFieldsMask"); }

    public static int o() { return 0; }

    public static int p() { return 0; }

    public static int q() { return 0; }
}
