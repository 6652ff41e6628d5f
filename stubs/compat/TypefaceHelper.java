// Stand-in: androidx.core's TypefaceCompat (a fragment of library code that nothing in the app builds).
package compat;

import android.content.Context;
import android.graphics.Typeface;

public final class TypefaceHelper {
    public static final TypefaceHelper impl = new TypefaceHelper();

    public Typeface createFromFonts(Context context, fontprovider.FontEntry[] fonts, int style) { return null; }
}
