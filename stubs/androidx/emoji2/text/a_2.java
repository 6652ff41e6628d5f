// Stand-in: emoji2's named thread factory (a fragment of library code that nothing in the app builds).
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
    private final String name;

    public a_2(String name) { this.name = name; }

    @Override
    public Thread newThread(Runnable runnable) { return new Thread(runnable, name); }
}
