// Stand-in: androidx.core's FontsContractCompat.FontInfo (a fragment of library code that nothing in the app builds).
package fontprovider;

import android.net.Uri;

public final class FontEntry {
    public int resultCode;
    public Uri uri;
}
