// Stand-in: androidx.core's ViewCompat.getZ (a fragment of library code that nothing in the app builds).
package L;

import android.view.View;

public final class E_2 {
    public static float m(View view) { return view.getZ(); }
}
