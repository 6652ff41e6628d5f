// Stand-in: Material's clear-text end-icon delegate (a fragment of library code that nothing in the app builds).
package w1;

import android.widget.EditText;

public final class d {
    public EditText i;

    public void q() {
    }
}
