// Stand-in: kotlin.collections' collectionSizeOrDefault under its minified name.
package O1;

import kotlin.collections.CollectionsKt;

public final class m_2 {
    public static int W(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
}
