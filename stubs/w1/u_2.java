// Stand-in: Material's password-toggle end-icon delegate (a fragment of library code that nothing in the app builds).
package w1;

import android.widget.EditText;

public final class u_2 {
    public EditText f;

    public void q() {
    }
}
