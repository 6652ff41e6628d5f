// Stand-in: okio's Buffer (a fragment of library code that nothing in the app builds).
package segmentbuffer;

import java.nio.charset.Charset;

public final class Buffer {
    public Segment head;

    /**
     * Always 0 here; okio reads that byte.
     */
    public byte getByte(long position) { return 0; }

    public String readString(long byteCount, Charset charset) { return ""; }

    public void skip(long byteCount) {
    }
}
