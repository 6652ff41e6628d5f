// Stand-in: emoji2's MetadataListReader (a fragment of library code that nothing in the app builds).
package runtimehelpers;

import java.nio.MappedByteBuffer;

public final class MetadataReader {
    /**
     * Always null here; emoji2 parses the font metadata.
     */
    public static Object read(MappedByteBuffer buffer) { return null; }
}
