/*
 * A compound button that can tint its button drawable from theme attributes.
 * setUseMaterialThemeColors(true) builds a four-state tint list once, caches it in
 * materialTintList and installs it, while false clears the tint. onAttachedToWindow re-applies the
 * cached list when the flag is on but the button currently has no tint.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import pt.torvanix.app.R;

import themecolors.ThemeColors;

public final class ThemeTintedCheckBox extends AppCompatRadioButton {

    /**
     * Row order must match the colors array built below: enabled checked, enabled unchecked,
     * disabled checked, disabled unchecked. A negative attribute means the state must be absent,
     * and ColorStateList picks the first row that matches.
     */
    public static final int[][] STATE_TINTS = {
        new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
        new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
        new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
        new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
    };

    public boolean useMaterialThemeColors;
    public ColorStateList materialTintList;

    public ThemeTintedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-apply the theme tint only when no button tint has been set
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        useMaterialThemeColors = enabled;

        if (enabled) {
            ColorStateList tintList = getMaterialThemeColorsTintList();
            CompoundButtonCompat.setButtonTintList(this, tintList);
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    /**
     * Returns the cached list when one exists, so the first list built is reused for the life of
     * the view. Otherwise each color is a theme color layered over the surface color at an
     * opacity: the activated color at 1 for enabled checked, on-surface at 0.54 for enabled
     * unchecked, and on-surface at 0.38 for both disabled states.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList != null) {
            return materialTintList;
        }

        var colors = new int[4];
        int colorControlActivated = ThemeColors.getColor(this, R.attr.colorControlActivated);
        int colorOnSurface = ThemeColors.getColor(this, R.attr.colorOnSurface);
        int colorSurface = ThemeColors.getColor(this, R.attr.colorSurface);

        colors[0] = ThemeColors.layer(colorSurface, colorControlActivated, 1f);
        colors[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54f);
        colors[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
        colors[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);

        materialTintList = new ColorStateList(STATE_TINTS, colors);
        return materialTintList;
    }
}
