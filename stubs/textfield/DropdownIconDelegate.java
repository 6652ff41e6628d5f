// Stand-in: Material's DropdownMenuEndIconDelegate (a fragment of library code that nothing in the app builds).
package textfield;

import android.widget.AutoCompleteTextView;

public final class DropdownIconDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;

    public void updateEndIcon(boolean popupShowing) {
    }
}
