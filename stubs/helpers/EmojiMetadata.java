// Stand-in: emoji2's MetadataRepo (a fragment of library code that nothing in the app builds).
package helpers;

import android.graphics.Typeface;

public final class EmojiMetadata {
    /**
     * Both arguments are dropped here; emoji2's repo keeps them.
     */
    public EmojiMetadata(Typeface typeface, Object metadataList) {
    }
}
