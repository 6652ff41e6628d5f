// Stand-in: Material's side-sheet settle runnable (a fragment of library code that nothing in the app builds).
package sidesheet;

public final class SettleTask {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void settle(int state) {
    }
}
