// Stand-in: androidx.core's InputContentInfoCompat (a fragment of library code that nothing in the app builds).
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public final class ContentInfoWrapper {
    public void requestPermission() {
    }

    public Object unwrap() { return null; }

    public ClipDescription getDescription() { return null; }

    /**
     * Null here; androidx's content URI is never null.
     */
    public Uri getContentUri() { return null; }

    public Uri getLinkUri() { return null; }
}
