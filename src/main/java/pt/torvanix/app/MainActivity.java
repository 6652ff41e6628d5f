/*
 * Hosts the web app in a WebView and bridges it to native features. onCreate configures the
 * WebView and exposes WebAppInterface to page scripts as AndroidApp. It then loads the site with a
 * timestamp parameter, plus an incident number when the launch intent carries one. The registered
 * result launchers, dialogs and location helpers answer requests from the page, and location
 * results reach it through dispatchLocationToJs. When both fast alerts and alerts are enabled,
 * onResume starts FastAlertService and onPause stops it, so the fast loop runs only while the
 * activity is in the foreground; onResume also checks for an in-app update.
 */
package pt.torvanix.app;

import fire.alerts.AlertChannelSetup;
import fire.alerts.WebAppInterface;
import fire.alerts.DialogClickListener;
import fire.alerts.ViewClickListener;
import fire.alerts.AppWebViewClient;
import fire.alerts.AppWebChromeClient;
import fire.alerts.PermissionLauncherCallback;
import fire.alerts.StartActivityRunnable;
import fire.alerts.LoadOrEvalRunnable;
import fire.alerts.LocationTaskListener;
import fire.alerts.DispatchRunnable;
import fire.alerts.SourceLinkClickListener;
import fire.alerts.AppUpdateListener;
import fire.alerts.UpdateForwarder;
import fire.alerts.TaskSupplier;
import fire.alerts.UpdateFlowHandler;
import fire.alerts.OfficialSource;
import fire.alerts.FallbackLocationCallback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. Read it through getWebView, which throws if the field is still unset.
     */
    public WebView webView;
    public ValueCallback valueCallback;
    public GeolocationPermissions.Callback geolocationCallback;
    public String pendingUrl;
    public WebAppInterface webAppInterface;
    /**
     * Resolved on first use. The value is cast to SharedPreferences wherever it is read: in
     * showLocationRationale, onResume and onPause.
     */
    public final Lazy preferencesProvider = LazyKt.lazy(new TaskSupplier(DEFAULT_KIND, this));
    public final ActivityResultLauncher intentLauncher;
    /**
     * The page shown when loading fails. Its retry button calls AndroidApp.retryWebView through
     * the JavaScript interface added in onCreate.
     */
    public final String offlinePageHtml = "<!doctype html><html lang=\"pt-PT\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,viewport-fit=cover\"><title>FireMap — Sem ligação</title><style>:root{color-scheme:dark}*{box-sizing:border-box}body{margin:0;min-height:100vh;display:grid;place-items:center;background:#0d1117;color:#e5e8ec;font-family:system-ui,-apple-system,sans-serif;-webkit-tap-highlight-color:transparent}main{width:min(86vw,400px);text-align:center;padding:20px}.mark{width:80px;height:80px;margin:0 auto 28px;border-radius:22px;background:linear-gradient(135deg,#e13a31,#f97316);display:grid;place-items:center;box-shadow:0 8px 32px rgba(225,58,49,.3)}.mark svg{width:48px;height:48px}h1{margin:0 0 10px;font-size:1.45rem;font-weight:800;letter-spacing:-.01em}p{margin:0 0 28px;color:#8b949e;line-height:1.6;font-size:.92rem}button{border:0;border-radius:12px;padding:14px 28px;background:#e13a31;color:#fff;font:inherit;font-weight:700;font-size:.95rem;cursor:pointer;transition:transform .15s ease,opacity .15s ease;width:100%}button:active{transform:scale(.96);opacity:.85}.hint{margin-top:18px;font-size:.78rem;color:#6e7681}</style></head><body><main><div class=\"mark\" aria-hidden=\"true\"><svg viewBox=\"0 0 24 24\" fill=\"#fff\"><path d=\"M7.9 20.875q-1.75-1.05-2.825-2.863Q4 16.2 4 14q0-2.825 1.675-5.425q1.675-2.6 4.6-4.55q.55-.375 1.138-.038Q12 4.325 12 5v1.3q0 .85.588 1.425q.587.575 1.437.575q.425 0 .813-.187q.387-.188.687-.538q.2-.25.513-.313q.312-.062.587.138Q18.2 8.525 19.1 10.275q.9 1.75.9 3.725q0 2.2-1.075 4.012q-1.075 1.813-2.825 2.863q.425-.6.663-1.313Q17 18.85 17 18.05q0-1-.375-1.887q-.375-.888-1.075-1.588L12 11.1l-3.525 3.475q-.725.725-1.1 1.6Q7 17.05 7 18.05q0 .8.238 1.512q.237.713.662 1.313ZM12 21q-1.25 0-2.125-.863Q9 19.275 9 18.05q0-.575.225-1.112q.225-.538.65-.963L12 13.9l2.125 2.075q.425.425.65.95q.225.525.225 1.125q0 1.225-.875 2.087Q13.25 21 12 21Z\"/></svg></div><h1>Sem ligação à internet</h1><p>Não foi possível carregar o FireMap. Verifique a sua ligação Wi-Fi ou dados móveis e tente novamente.</p><button type=\"button\" onclick=\"AndroidApp.retryWebView()\">Tentar novamente</button><div class=\"hint\">FireMap · Mapa de Incêndios em Portugal</div></main></body></html>";
    /**
     * Set by showOfflinePage so that repeated calls don't reload the offline page while the flag
     * is set.
     */
    public boolean offlineShown;
    public AppUpdateManager appUpdateManager;
    public final ActivityResultLauncher locationPermissionLauncher;
    public final ActivityResultLauncher notificationPermissionLauncher;
    public final ActivityResultLauncher fileChooserLauncher;
    public static final int DEFAULT_KIND = 0;

    /**
     * Compares the lowercased host with the site host or any subdomain of it. Because the suffix
     * check includes the leading dot, a host that only ends with the same letters without the dot
     * does not match. A URL that fails to parse, or that has no host, leaves host null and returns
     * false. The activity parameter is not read.
     */
    public static final boolean isTorvanixUrl(String url, MainActivity activity) {
        String host = null;
        try {
            var rawHost = Uri.parse(url).getHost();
            host = rawHost != null ? rawHost.toLowerCase(Locale.ROOT) : null;
        } catch (Exception e) {}
        return Intrinsics.areEqual(host, "firemap.example") || (host != null && StringsKt.endsWith(host, ".firemap.example", false));
    }

    /**
     * Makes the WebView visible first. It then loads the inline HTML under a base URL on the
     * site's own host, so isTorvanixUrl accepts that page and relative references resolve against
     * the site.
     */
    public static final void showOfflinePage(MainActivity activity) {
        if (activity.offlineShown) return;
        activity.offlineShown = true;
        activity.getWebView().setVisibility(View.VISIBLE);
        activity.getWebView().loadDataWithBaseURL("https://firemap.example/__offline__/", activity.offlinePageHtml, "text/html", "UTF-8", null);
    }

    /**
     * Activity result launchers must be registered before the activity is created, which is why
     * this happens in the constructor. Each PermissionLauncherCallback gets a different number (0,
     * 1 or 2) matching its launcher.
     */
    public MainActivity() {
        this.intentLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new UpdateFlowHandler(0));
        this.locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionLauncherCallback(this, 0));
        this.notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionLauncherCallback(this, 1));
        this.fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new PermissionLauncherCallback(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView view = findViewById(R.id.webView);
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.webView = view;
        this.webAppInterface = new WebAppInterface(this);
        this.appUpdateManager = AppUpdateManagerFactory.create(this);
        // JavaScript, DOM storage and database storage are enabled for the page. File and content
        // URL access are turned off.
        WebSettings settings = getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        getWebView().setWebViewClient(new AppWebViewClient(this));
        getWebView().setWebChromeClient(new AppWebChromeClient(this));
        getWebView().addJavascriptInterface(getWebAppInterface(), "AndroidApp");
        // Clears the cache, including disk files, on every creation. The timestamp query parameter
        // below also makes each start's URL unique.
        getWebView().clearCache(true);
        Intent startIntent = getIntent();
        // A launch intent may carry an incident number. When present, the page opens at that
        // occurrence; otherwise the home URL is loaded.
        String numero = startIntent != null ? startIntent.getStringExtra("incident_numero") : null;
        long cb = System.currentTimeMillis();
        if (numero != null) {
            getWebView().loadUrl("https://firemap.example/?ocorrencia=" + numero + "&_=" + cb);
        } else {
            getWebView().loadUrl("https://firemap.example/?_=" + cb);
        }
        findViewById(R.id.buttonRetry).setOnClickListener(new ViewClickListener(DEFAULT_KIND, this));
        // Posts a deferred task to run 1.5 s after the load is started.
        getWebView().postDelayed(new DispatchRunnable(DEFAULT_KIND, this), 1500L);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // Privacy, terms and about pages load in the same WebView, while sources and about open
        // native dialogs. Unhandled items go to the superclass.
        if (itemId == R.id.action_privacy) {
            getWebView().loadUrl("https://firemap.example/privacidade");
            return true;
        }
        if (itemId == R.id.action_terms) {
            getWebView().loadUrl("https://firemap.example/termos");
            return true;
        }
        if (itemId == R.id.action_sources) {
            showSourcesDialog();
            return true;
        }
        if (itemId == R.id.action_about_torvanix) {
            getWebView().loadUrl("https://firemap.example/sobre/");
            return true;
        }
        if (itemId == R.id.action_about) {
            showAboutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each row shows the localized label and the URL on two lines. SourceLinkClickListener gets
     * the same list in the same order, so a clicked row index maps to its source. The neutral
     * button uses DialogClickListener case 2.
     */
    public final void showSourcesDialog() {
        List sources = CollectionsKt.listOf(new OfficialSource[]{
            new OfficialSource("https://prociv.gov.pt/", R.string.source_prociv),
            new OfficialSource("https://www.ipma.pt/", R.string.source_ipma),
            new OfficialSource("https://www.icnf.pt/", R.string.source_icnf),
            new OfficialSource("https://effis.jrc.ec.europa.eu/", R.string.source_effis),
            new OfficialSource("https://firms.modaps.eosdis.nasa.gov/", R.string.source_firms)
        });
        // The capacity is the list size, with 10 used only for a non-collection iterable.
        var items = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(sources, 10));
        for (OfficialSource src : (List<OfficialSource>) sources) items.add(getString(src.labelRes) + "\n" + src.url);
        String[] sourceItems = items.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sources_title);
        SourceLinkClickListener sourceListener = new SourceLinkClickListener(this, sources);
        builder.setItems(sourceItems, sourceListener);
        DialogClickListener okListener = new DialogClickListener(this, 2);
        builder.setNeutralButton(R.string.sources_site, okListener);
        builder.setPositiveButton(R.string.close, null);
        builder.create().show();
    }

    public final void showAboutDialog() {
        // 20 dp converted to pixels. At density 2.0 that is 40 px, giving 40 px sides, 20 px top
        // and 10 px bottom padding.
        int dp = (int)(20 * getResources().getDisplayMetrics().density);
        var tv = new TextView(this);
        tv.setText(getString(R.string.about_text));
        // Turns web URLs in the text into links. LinkMovementMethod makes them clickable inside
        // the dialog.
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setTextIsSelectable(true);
        tv.setTextSize(15.0f);
        tv.setPadding(dp, dp / 2, dp, dp / 4);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.about_title);
        builder.setView(tv);
        builder.setPositiveButton(R.string.close, null);
        DialogClickListener flagsListener = new DialogClickListener(this, 3);
        builder.setNegativeButton(R.string.about_sources, flagsListener);
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    public final void showLocationRationale() {
        // English only when the stored language is exactly "en". A missing key defaults to
        // "pt-PT", which selects the Portuguese texts.
        boolean isEn = Intrinsics.areEqual(((SharedPreferences)this.preferencesProvider.getValue()).getString("language", "pt-PT"), "en");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(isEn ? "Location — FireMap" : "Localização — FireMap");
        builder.setMessage(isEn ? "FireMap uses your location to find fires near you. Your coordinates are processed on your device and are not shared or sold." : "O FireMap usa a sua localização para encontrar incêndios perto de si. As coordenadas são processadas no seu dispositivo e não são partilhadas nem vendidas.");
        DialogClickListener onYes = new DialogClickListener(this, 0);
        builder.setPositiveButton(isEn ? "Allow" : "Autorizar", onYes);
        DialogClickListener onNo = new DialogClickListener(this, 1);
        builder.setNegativeButton(isEn ? "Not now" : "Agora não", onNo);
        builder.create().show();
    }

    /**
     * Opens this app's details screen in system settings. When called on the UI thread,
     * runOnUiThread runs the runnable at once, so an exception thrown while starting it is caught
     * and logged here.
     */
    public final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try { runOnUiThread(new StartActivityRunnable(this, intent, DEFAULT_KIND)); }
        catch (Exception e) { Log.e("FireMap", "Failed to open app settings", e); }
    }

    /**
     * Coordinates are joined as Java double text, so 38.7 and -9.1 give
     * __onAndroidLocation(38.7,-9.1). If the page has not defined that function, a console message
     * is logged instead. The script is posted to the WebView so it runs on the view's thread.
     */
    public final void dispatchLocationToJs(double lat, double lng) {
        Log.d("FireMap", "dispatchLocationToJs: lat=" + lat + ", lon=" + lng);
        String js = "if(window.__onAndroidLocation){window.__onAndroidLocation(" + lat + "," + lng + ");}else{console.log('[FireMap] no __onAndroidLocation callback');}";
        getWebView().post(new LoadOrEvalRunnable(js, this));
    }

    /**
     * Requests high-accuracy updates about every 5 s (at most every 2 s). A 12 s watchdog backs
     * this up: if the callback's handled flag is still unset, it sets the flag, removes the
     * updates and sends 0,0 to the page. Both the callback and the watchdog run on the main
     * looper.
     */
    public final void requestFallbackLocation(FusedLocationProviderClient client) {
        Log.d("FireMap", "fallbackLocationUpdates: requesting single update");
        CancellationTokenSource cancellationSource = new CancellationTokenSource();
        FallbackLocationCallback locationCallback = new FallbackLocationCallback(this, client, cancellationSource);
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000L).setMinUpdateIntervalMillis(2000L).setMaxUpdateDelayMillis(5000L).build();
        client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper()).addOnCompleteListener(new LocationTaskListener(this, client, locationCallback));
        new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!locationCallback.handled) { locationCallback.handled = true; client.removeLocationUpdates(locationCallback); dispatchLocationToJs(0.0, 0.0); } }, 12000L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getWebView().onResume();
        SharedPreferences pref = (SharedPreferences)this.preferencesProvider.getValue();
        // Both flags must be on. onPause tests the same pair, so the service is started and
        // stopped together with the foreground activity.
        if (pref.getBoolean("fastAlert", false) && pref.getBoolean("enabled", false)) {
            Intent serviceIntent = new Intent(this, FastAlertService.class);
            // startForegroundService requires the started service to call startForeground soon
            // after. FastAlertService does so on every start that is not a stop request.
            ContextCompat.startForegroundService(this, serviceIntent);
        }
        try
        {
            // appUpdateManager is set in onCreate. If it is still null, the branch below throws,
            // and the exception is caught and logged like any other update-check failure.
            AppUpdateManager appUpdateManager = this.appUpdateManager;
            if (appUpdateManager == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
                // throwUninitializedPropertyAccessException is expected to throw; the throw only satisfies the compiler.
                throw null;
            }
            AppUpdateListener updateHandler = new AppUpdateListener(this);
            // Only a success listener is attached, so a failed update-info task produces no
            // callback here.
            UpdateForwarder updateListener = new UpdateForwarder(updateHandler);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateListener);
        }
        catch (Exception e)
        {
            Log.d("FireMap", "In-app update check failed: " + e.getMessage());
        }
    }

    @Override
    public final void onPause() {
        // Pauses the WebView and stops the service under the same condition onResume used to start
        // it, then calls super last.
        getWebView().onPause();
        SharedPreferences pref = (SharedPreferences)this.preferencesProvider.getValue();
        if (pref.getBoolean("fastAlert", false) && pref.getBoolean("enabled", false))
            stopService(new Intent(this, FastAlertService.class));
        super.onPause();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads. Unlike onCreate, this URL carries no
        // timestamp parameter, and an intent without an incident number leaves the page as it is.
        setIntent(intent);
        String numero = intent != null ? intent.getStringExtra("incident_numero") : null;
        if (numero != null)
            getWebView().loadUrl("https://firemap.example/?ocorrencia=".concat(numero));
    }

    // Deferred from onCreate so that the page has stored its language before the channels are
    // named.
    public final void runDeferredAction() {
        // Constructing AlertChannelSetup is the whole action; the instance is not kept.
        new AlertChannelSetup(this, 0);
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through WebView history; only when there is none does the activity
        // handle it.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate assigns the field; the
     * trailing throw null only ends that path.
     */
    public final WebView getWebView() {
        WebView webView = this.webView;
        if (webView != null) {
            return webView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("webView");
        throw null;
    }

    /**
     * Same pattern as getWebView, for the interface object that is created in onCreate.
     */
    public final WebAppInterface getWebAppInterface() {
        WebAppInterface webAppInterface = this.webAppInterface;
        if (webAppInterface != null) {
            return webAppInterface;
        }
        Intrinsics.throwUninitializedPropertyAccessException("webAppInterface");
        throw null;
    }
}
