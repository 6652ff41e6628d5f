/*
 * Checks that ThemeTintedCheckBox, once told to use Material theme colours, sets a button tint
 * list whose four state combinations come from the hosting activity's theme.
 */
package app.ui.theme;

import static org.junit.Assert.assertEquals;

import android.R.attr;
import android.content.res.ColorStateList;

import androidx.core.widget.CompoundButtonCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.torvanix.app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ThemeTintedCheckBoxTest {

    @Test
    public void tintsItsFourStatesFromTheThemeColours() {
        ThemeTintedCheckBox box = new ThemeTintedCheckBox(Robolectric.buildActivity(MainActivity.class).setup().get(), null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        // colorControlActivated #E13A31; colorOnSurface #1F2328 at 54 % and 38 % over colorSurface #FFFFFF.
        assertEquals(0xFFE13A31, tint.getColorForState(new int[] {attr.state_enabled, attr.state_checked}, 0));
        // Enabled but unchecked uses the 54 % blend.
        assertEquals(0xFF85878A, tint.getColorForState(new int[] {attr.state_enabled}, 0));
        // Disabled states use the 38 % blend whether checked or not, and an empty state set also
        // falls to that entry.
        assertEquals(0xFFA9ABAD, tint.getColorForState(new int[] {attr.state_checked}, 0));
        assertEquals(0xFFA9ABAD, tint.getColorForState(new int[] {}, 0));
    }
}
