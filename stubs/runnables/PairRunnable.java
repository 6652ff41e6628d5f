// Stand-in: a minified two-argument Runnable (a fragment of library code that nothing in the app builds).
package runnables;

public final class PairRunnable implements Runnable {
    public PairRunnable(Object first, int kind, Object second) {
    }

    @Override
    public void run() {
    }
}
