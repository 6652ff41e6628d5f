// Stand-in: Material's ClearTextEndIconDelegate (a fragment of library code that nothing in the app builds).
package textfield;

import android.widget.EditText;

public final class ClearIconDelegate {
    public EditText editText;

    public void animateIcon(boolean show) {
    }

    public void refreshIconState() {
    }
}
