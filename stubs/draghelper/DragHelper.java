// Stand-in: androidx.customview's ViewDragHelper (a fragment of library code that nothing in the app builds).
package draghelper;

public final class DragHelper {
    /**
     * Always false; ViewDragHelper returns true while still settling.
     */
    public boolean continueSettling() { return false; }
}
