// Stand-in: kotlin.ranges.IntProgression under a made-up name.
package ranges;

import kotlin.ranges.IntProgression;

public class IntStepRange {
    public final int first;
    public final int last;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        this.last = IntProgression.Companion.fromClosedRange(first, last, step).getLast();
    }
}
