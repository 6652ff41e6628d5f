// Stand-in: Material's ClearTextEndIconDelegate (a fragment of library code that nothing in the app builds).
package textfield;

public final class ClearIconDelegate {
    public void animateIcon(boolean show) {
    }
}
