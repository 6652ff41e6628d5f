/*
 * Drives page loading in the activity's WebView. As each page starts, it attaches or removes the
 * AndroidApp JavaScript interface and makes the WebView visible. URLs that pass MainActivity's URL
 * check stay in the WebView, and other URLs go to external apps. A load failure, an HTTP 4xx or
 * 5xx on the main frame, or a lost render process hides the WebView and shows the activity's
 * offline page. The activity's offlineShown flag is shared across these callbacks: it keeps the
 * bridge attached on the offline page, keeps the WebView hidden there, and stops the offline page
 * from being shown again while it is up.
 */
package fire.alerts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import pt.torvanix.app.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MainActivity mainActivity = this.activity;
        // The JS bridge is only exposed to the app's own pages or the offline page
        boolean allowed = MainActivity.isTorvanixUrl(url, mainActivity);
        if (allowed || mainActivity.offlineShown) {
            // Removing the interface for other pages keeps a bridge attached for an earlier page
            // from staying reachable after navigating away.
            mainActivity.getWebView().addJavascriptInterface(mainActivity.getWebAppInterface(), "AndroidApp");
        } else {
            mainActivity.getWebView().removeJavascriptInterface("AndroidApp");
        }
        // While the offline page shows, the WebView stays hidden. Otherwise it becomes visible.
        if (!mainActivity.offlineShown) {
            mainActivity.getWebView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures count. A failing subresource such as an image or script leaves
        // the page in place.
        if (request != null && request.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            // offlineShown guards against hiding and re-showing the offline page for each further
            // error while it is already up.
            if (!mainActivity.offlineShown) {
                mainActivity.getWebView().setVisibility(View.GONE);
                MainActivity.showOfflinePage(mainActivity);
            }
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request != null && request.isForMainFrame()) {
            // Status codes 400 through 599 inclusive trigger the offline page, so 404 or 503 does,
            // while 200 or 302 does not. A null response gives a null status, which is ignored.
            IntRange range = new IntRange(400, 599);
            Integer statusCode;
            if (errorResponse != null) {
                statusCode = errorResponse.getStatusCode();
            } else {
                statusCode = null;
            }
            if (statusCode != null) {
                int code = statusCode;
                if (400 <= code && code <= range.getLast()) {
                    MainActivity mainActivity = this.activity;
                    if (!mainActivity.offlineShown) {
                        mainActivity.getWebView().setVisibility(View.GONE);
                        MainActivity.showOfflinePage(mainActivity);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells WebView the crash was handled, so the app process is not killed.
        // The dead WebView is hidden and the offline page shown in its place.
        super.onRenderProcessGone(view, detail);
        MainActivity mainActivity = this.activity;
        if (!mainActivity.offlineShown) {
            mainActivity.getWebView().setVisibility(View.GONE);
            MainActivity.showOfflinePage(mainActivity);
        }
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        MainActivity mainActivity = this.activity;
        boolean torvanix = MainActivity.isTorvanixUrl(url, mainActivity);
        if (torvanix) {
            // Returning false lets the WebView load matching URLs itself.
            return false;
        }
        // Other non-blank URLs are handed to whatever app handles a VIEW intent for them.
        // Returning true stops the WebView from loading them.
        if (url != null && !StringsKt.isBlank(url)) {
            try {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            } catch (Exception exception) {
                Log.w("Torvanix", "No handler for external URL", exception);
                return true;
            }
        }
        // Null or blank URLs are swallowed without loading anything.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors from this older callback lead to the offline page the same way, but without a
        // main-frame check, since this signature carries no request.
        super.onReceivedError(view, errorCode, description, failingUrl);
        MainActivity mainActivity = this.activity;
        if (!mainActivity.offlineShown) {
            mainActivity.getWebView().setVisibility(View.GONE);
            MainActivity.showOfflinePage(mainActivity);
        }
    }

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }
}
