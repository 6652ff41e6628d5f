// Stand-in: kotlin.Unit under a made-up name.
package unitvalue;

public final class UnitResult {
    public static final UnitResult INSTANCE = new UnitResult();
}
