// Stand-in: Material's date picker (a fragment of library code that nothing in the app builds).
package com.google.android.material.datepicker;

public final class m_2 {
    public void M() {
    }
}
