// Stand-in: androidx.core's ContentInfoCompat builder before API 31 (a fragment of library code that nothing in the app builds).
package contentinfo;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class LegacyBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;

    @Override
    public void setLinkUri(Uri uri) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    /**
     * Drops clip, link and extras; androidx's builder keeps them.
     */
    @Override
    public ContentPayload build() { return new ContentPayload(); }
}
