// Stand-in: kotlin.collections' listOf under its minified name.
package O1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    public static List U(Object[] elements) { return CollectionsKt.listOf(elements); }
}
