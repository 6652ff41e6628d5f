/*
 * A comparator whose ordering depends on kind: nearby fires by ascending distance, natural
 * Comparable order, a four-key ordering of e0.o_2 objects, views by ascending top, s.i_2 objects
 * by ascending b, and views by descending z. Each branch casts without checking, so callers must
 * pass the type that their kind expects.
 */
package fire.alerts;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.Comparator;

import pt.torvanix.app.AlertChecker;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int compareTo;
        switch (this.kind) {
            case 0:
                Double distanceKm = ((AlertChecker.NearbyFire) first).getDistanceKm();
                Double distanceKm2 = ((AlertChecker.NearbyFire) second).getDistanceKm();
                // The identity check handles the same boxed Double passed twice; otherwise
                // compareTo decides, which places -0.0 before 0.0 and NaN after every number.
                return (distanceKm == distanceKm2 || (compareTo = distanceKm.compareTo(distanceKm2)) == 0) ? 0 : compareTo;
            case 1:
                return ((Comparable) first).compareTo((Comparable) second);
            case 2:
                e0.o_2 task = (e0.o_2) first;
                e0.o_2 otherTask = (e0.o_2) second;
                boolean hasView = task.d != null;
                boolean otherHasView = otherTask.d != null;
                // Objects with a non-null d come first, then those whose a is true, then larger b
                // before smaller b, then smaller c before larger c; objects equal on all four keys
                // compare as 0.
                if (hasView != otherHasView) {
                    return hasView ? -1 : 1;
                }
                boolean flag = task.a;
                boolean otherFlag = otherTask.a;
                if (flag != otherFlag) {
                    return flag ? -1 : 1;
                }
                int bOrder = otherTask.b - task.b;
                if (bOrder != 0) {
                    return bOrder;
                }
                int cOrder = task.c - otherTask.c;
                if (cOrder != 0) {
                    return cOrder;
                }
                return 0;
            case 3:
                // Subtracting tops gives ascending order: tops of 40 and 100 give -60, so the
                // first view sorts earlier.
                return ((View) first).getTop() - ((View) second).getTop();
            case 4:
                return ((s.i_2) first).b - ((s.i_2) second).b;
            default:
                // Higher z comes first.
                float z = ViewCompat.getZ((View) first);
                float otherZ = ViewCompat.getZ((View) second);
                if (z > otherZ) {
                    return -1;
                }
                if (z < otherZ) {
                    return 1;
                }
                return 0;
        }
    }
}
