// Stand-in: Material's password-toggle end-icon delegate (a fragment of library code that nothing in the app builds).
package textfield;

import android.widget.EditText;

public final class PasswordToggleDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
