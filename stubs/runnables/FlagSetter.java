// Stand-in: a Runnable setting a flag (a fragment of library code that nothing in the app builds).
package runnables;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetter implements Runnable {
    public FlagSetter(AtomicBoolean flag, int kind) {
    }

    @Override
    public void run() {
    }
}
