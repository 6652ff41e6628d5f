// Stand-in: emoji2's FontRequestEmojiCompatConfig loader (a fragment of library code that nothing in the app builds).
package androidx.emoji2.text;

import android.content.Context;

public final class o_2 {
    public final Object d_2 = new Object();
    public emojiload.LoadCallback h;
    public fontconfig.FontRequestLoader c;
    public Context a;

    public fontprovider.FontEntry d() { return null; }

    public void b() {
    }
}
