// Stand-in: androidx.core's ContentInfoCompat builder (API 31) and InputContentInfoCompat (a fragment of library code that nothing in the app builds).
package compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ValueHolder implements contentinfo.ContentBuilder {
    public Object value;

    public ValueHolder(ClipData clip, int source) {
    }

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
    public contentinfo.ContentPayload build() { return new contentinfo.ContentPayload(); }
}
