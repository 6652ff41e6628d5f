// Stand-in: Material's CarouselLayoutManager (a fragment of library code that nothing in the app builds).
package com.google.android.material.carousel;

public final class CarouselLayoutManager {
    public void l0() {
    }
}
