// Stand-in: a minified multi-purpose Runnable (a fragment of library code that nothing in the app builds).
package B0;

public final class b_2 implements Runnable {
    public b_2(Object first, Object second, Object third, int kind) {
    }

    public b_2(Object first, Object second, Object third) {
    }

    @Override
    public void run() {
    }
}
