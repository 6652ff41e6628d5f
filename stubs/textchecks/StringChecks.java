// Stand-in: kotlin.text's isBlank under a made-up name.
package textchecks;

import kotlin.text.StringsKt;

public final class StringChecks {
    public static boolean isBlank(String text) { return StringsKt.isBlank(text); }
}
