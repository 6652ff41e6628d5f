// Stand-in: androidx.core's TypefaceCompatUtil.mmap (a fragment of library code that nothing in the app builds).
package filemapping;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class BufferMapper {
    /**
     * Always null here; androidx maps the file.
     */
    public static MappedByteBuffer mapFile(Context context, Uri uri) { return null; }
}
