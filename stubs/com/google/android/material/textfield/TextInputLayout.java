// Stand-in: Material's TextInputLayout (a fragment of library code that nothing in the app builds).
package com.google.android.material.textfield;

import android.view.View;

public final class TextInputLayout {
    public View e;
}
