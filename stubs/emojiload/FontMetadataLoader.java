// Stand-in: emoji2's FontRequestEmojiCompatConfig loader (a fragment of library code that nothing in the app builds).
package emojiload;

import android.content.Context;

public final class FontMetadataLoader {
    public final Object lock = new Object();
    public LoadCallback callback;
    public fontconfig.FontRequestLoader fontRequestLoader;
    public Context context;

    public fontprovider.FontEntry fetchFont() { return null; }

    public void cleanUp() {
    }
}
