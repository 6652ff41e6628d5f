package pt.torvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheSiteWithTheBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.getWebView());
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches("https://firemap\\.example/\\?_=\\d+"));
        assertEquals(activity.getWebAppInterface(), web.getJavascriptInterface("AndroidApp"));
    }
}
