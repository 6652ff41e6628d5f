// Stand-in: kotlin.ranges.IntRange under a made-up name.
package ranges;

public final class IntBoundRange extends IntStepRange {
    public IntBoundRange(int first, int last, int step) { super(first, last, step); }
}
