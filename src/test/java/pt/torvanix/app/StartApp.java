/*
 * Prints rather than asserts the URL MainActivity first loads, the object bound as the AndroidApp
 * bridge, and the options-menu titles, which it gets by filling an empty PopupMenu menu through
 * onCreateOptionsMenu.
 */
package pt.torvanix.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host (Robolectric) and prints what MainActivity shows: mvn -B test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Loaded: " + shadowOf(activity.getWebView()).getLastLoadedUrl());
        System.out.println("Bridge: AndroidApp = " + shadowOf(activity.getWebView()).getJavascriptInterface("AndroidApp"));
        Menu menu = new PopupMenu(activity, activity.getWebView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) System.out.println("Menu: " + menu.getItem(i).getTitle());
    }
}
