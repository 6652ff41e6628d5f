// Stand-in: Material's time picker (a fragment of library code that nothing in the app builds).
package com.google.android.material.timepicker;

public final class e_2 {
    public void f() {
    }
}
