// Stand-in: androidx.core's ContentInfoCompat.Builder (a fragment of library code that nothing in the app builds).
package contentinfo;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentPayload build();
}
