// Stand-in: androidx.core's ContextCompat service-name map (a fragment of library code that nothing in the app builds).
package corecompat;

import java.util.HashMap;
import java.util.Map;

public final class ServiceNames {
    /**
     * Left empty; androidx fills its map with service names.
     */
    public static final Map byClass = new HashMap();
}
