// Stand-in: kotlin's Intrinsics checks under a made-up name.
package nullchecks;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static void checkNotNullValue(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }
    public static void throwUninitialized(String property) { Intrinsics.throwUninitializedPropertyAccessException(property); }
}
