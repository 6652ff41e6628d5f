// Stand-in: kotlin.text's String.endsWith under its minified name.
package g2;

import kotlin.text.StringsKt;

public final class k_2 {
    public static boolean I(String text, String suffix) { return StringsKt.endsWith(text, suffix, false); }
}
