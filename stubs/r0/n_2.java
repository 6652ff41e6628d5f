// Stand-in: a minified Runnable setting a flag (a fragment of library code that nothing in the app builds).
package r0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class n_2 implements Runnable {
    public n_2(AtomicBoolean flag, int kind) {
    }

    @Override
    public void run() {
    }
}
