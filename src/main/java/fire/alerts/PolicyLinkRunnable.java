/*
 * Sends MainActivity's WebView to a policy page: the privacy page for kind 0 and the terms page
 * for any other kind, reaching the WebView through the web interface's activity.
 */
package fire.alerts;

public final class PolicyLinkRunnable implements Runnable {
    public final int kind;
    public final WebAppInterface webAppInterface;

    public PolicyLinkRunnable(WebAppInterface webAppInterface, int kind) {
        this.kind = kind;
        this.webAppInterface = webAppInterface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.webAppInterface.activity.getWebView().loadUrl("https://firemap.example/privacidade");
                return;
            default:
                this.webAppInterface.activity.getWebView().loadUrl("https://firemap.example/termos");
                return;
        }
    }
}
