// Stand-in: kotlin's lazy value (SynchronizedLazyImpl) under its minified name.
package N1;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class f_2 {
    private final Lazy value;

    public f_2(functions.Func0 initializer) { this.value = LazyKt.lazy(initializer::get); }

    public Object a() { return value.getValue(); }
}
