// Stand-in: emoji2's named thread factory (a fragment of library code that nothing in the app builds).
package emojiload;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name) { this.name = name; }

    @Override
    public Thread newThread(Runnable runnable) { return new Thread(runnable, name); }
}
