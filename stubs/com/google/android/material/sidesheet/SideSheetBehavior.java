// Stand-in: Material's SideSheetBehavior (a fragment of library code that nothing in the app builds).
package com.google.android.material.sidesheet;

public final class SideSheetBehavior {
    public draghelper.DragHelper dragHelper;
    public int state;

    /**
     * Ignores state; Material's SideSheetBehavior updates it.
     */
    public void setState(int state) {
    }
}
