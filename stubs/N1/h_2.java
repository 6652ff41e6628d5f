// Stand-in: kotlin.Unit under its minified name.
package N1;

public final class h_2 {
    public static final Object a = kotlin.Unit.INSTANCE;
}
