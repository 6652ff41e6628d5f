// Stand-in: Material's colour helpers (a theme colour attribute; one colour laid over another at an alpha).
package themecolors;

import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * Resolves a theme colour attribute, throwing when unset, and composites an alpha-scaled overlay
 * onto a background.
 */
public final class ThemeColors {
    public static int getColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("Theme attribute not set: " + view.getResources().getResourceName(attr));
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    public static int layer(int background, int overlay, float alpha) {
        int layer = ColorUtils.setAlphaComponent(overlay, Math.round(android.graphics.Color.alpha(overlay) * alpha));
        return ColorUtils.compositeColors(layer, background);
    }
}
