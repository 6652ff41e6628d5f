/*
 * Exposes Android features to the page in the app's WebView through a JavaScript bridge: language,
 * links, alert settings, permission prompts, location and test notifications. Bridge calls arrive
 * off the UI thread, so view work and activity starts are posted to it. Alert settings are stored
 * twice in the preference file the background checks share: as the page's raw JSON for
 * round-tripping, and as flat keys such as the enabled and fastAlert flags that the fast-alert
 * loop polls. Results of asynchronous actions go back to the page through the activity or through
 * evaluated JavaScript callbacks, not through return values.
 */
package fire.alerts

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.TimeUnit
import pt.torvanix.app.AlertRule
import pt.torvanix.app.AlertSettings
import pt.torvanix.app.AlertWorker
import pt.torvanix.app.FastAlertService
import pt.torvanix.app.MainActivity
import pt.torvanix.app.R

class WebAppInterface(@JvmField val activity: MainActivity) {
    /**
     * This is the same preference file the fast-alert loop reads, so writes here change what the
     * background checks see.
     */
    private val prefs = activity.getSharedPreferences("torvanix_alerts", Context.MODE_PRIVATE)
    private val gson = Gson()

    @JavascriptInterface
    fun isAndroidApp(): Boolean {
        return true
    }

    @JavascriptInterface
    fun getLanguage(): String {
        // A stored choice wins; otherwise the device locale decides once and that result is
        // persisted.
        val saved = prefs.getString("language", null)
        if (saved != null) return saved
        
        // Auto-detect from system
        val deviceLocale = Locale.getDefault().toLanguageTag().lowercase()
        // Example: the tag "en-gb" gives "en", while "fr-fr" or "pt-br" gives "pt-PT". Every
        // non-English locale maps to "pt-PT".
        val autoLang = if (deviceLocale.startsWith("en")) "en" else "pt-PT"
        
        // Save it so future calls are stable
        prefs.edit().putString("language", autoLang).apply()
        return autoLang
    }

    @JavascriptInterface
    fun setLanguage(language: String) {
        // Only the exact string "en" keeps English; "EN" or "es" is stored as "pt-PT", so the
        // stored value is always one of the two that getLanguage returns.
        val saved = if (language == "en") "en" else "pt-PT"
        prefs.edit().putString("language", saved).apply()
    }

    @JavascriptInterface
    fun openIncident(numero: String) {
        // Ensure this runs on the WebView thread
        activity.webView.post {
            // Sends MainActivity a view intent for the incident. SINGLE_TOP delivers it to an
            // existing top instance instead of stacking a new one. The incident_numero extra is
            // the same key retryWebView reads from the activity's intent.
            val intent = Intent(activity, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = "https://firemap.example/?ocorrencia=$numero".toUri()
                putExtra("incident_numero", numero)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            activity.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun openPrivacyPolicy() {
        activity.webView.post {
            activity.webView.loadUrl("https://firemap.example/privacidade")
        }
    }

    @JavascriptInterface
    fun openTerms() {
        activity.webView.post {
            activity.webView.loadUrl("https://firemap.example/termos")
        }
    }

    @JavascriptInterface
    fun retryWebView() {
        // The bridge calls this on a background thread; views are touched on the UI thread.
        activity.runOnUiThread {
            activity.offlineShown = false
            activity.webView.visibility = View.VISIBLE
        
            // Cache buster using timestamp
            val timestamp = System.currentTimeMillis()
            val incidentNumero = activity.intent?.getStringExtra("incident_numero")
            val urlWithBuster = if (incidentNumero != null) {
                "https://firemap.example/?ocorrencia=$incidentNumero&_=$timestamp"
            } else {
                "https://firemap.example/?_=$timestamp"
            }
        
            activity.webView.loadUrl(urlWithBuster)
        }
    }
    
    @JavascriptInterface
    fun getAlertSettings(): String {
        // Try to load the unified settings JSON first
        val savedJson = prefs.getString("settings_json", null)
        // Once saveAlertSettings has run, the page gets back exactly the JSON it last saved, and
        // the flat keys below are not consulted.
        if (savedJson != null) return savedJson

        // Fallback for migration from flat prefs
        val enabled = prefs.getBoolean("enabled", false)
        val fastAlert = prefs.getBoolean("fastAlert", false)
        // Defaults apply for keys that were never written: a radius of 20 km, the states "Em
        // Curso,Em Despacho", an interval of 5 minutes, false flags and zero coordinates.
        val radiusKm = prefs.getInt("radiusKm", 20)
        val statesStr = prefs.getString("states", "Em Curso,Em Despacho")
        val stateList = (statesStr?.split(",") ?: emptyList()).toMutableList()
        val checkIntervalMin = prefs.getInt("checkIntervalMin", 5)
        val useLocation = prefs.getBoolean("useLocation", false)
        val silent = prefs.getBoolean("silent", false)
        val customLat = prefs.getFloat("customLat", 0f).toDouble()
        val customLon = prefs.getFloat("customLon", 0f).toDouble()
        val hasCustomArea = prefs.getBoolean("hasCustomArea", false)

        val legacyEnabled = prefs.getBoolean("enabled", false)
        val legacyUseLocation = prefs.getBoolean("useLocation", false)
        val legacyHasCustomArea = prefs.getBoolean("hasCustomArea", false)
        // A single rule is built from the flat keys only when alerts were enabled or a location or
        // custom area was set; otherwise the alerts list is empty. The rule's name depends on
        // useLocation.
        val alertsList = if (legacyEnabled || legacyUseLocation || legacyHasCustomArea) {
            val id = "legacy-alert"
            val name = if (legacyUseLocation) "Minha localização" else "Área 1"
            listOf(
                AlertRule(
                    id = id,
                    name = name,
                    enabled = legacyEnabled,
                    radiusKm = prefs.getInt("radiusKm", 20),
                    states = (prefs.getString("states", "Em Curso,Em Despacho")?.split(",") ?: emptyList()).toMutableList(),
                    useLocation = legacyUseLocation,
                    silent = prefs.getBoolean("silent", false),
                    customLat = prefs.getFloat("customLat", 0f).toDouble(),
                    customLon = prefs.getFloat("customLon", 0f).toDouble(),
                    hasCustomArea = legacyHasCustomArea
                )
            )
        } else {
            emptyList()
        }

        val settings = AlertSettings(
            enabled = enabled,
            fastAlert = fastAlert,
            radiusKm = radiusKm,
            states = stateList,
            checkIntervalMin = checkIntervalMin,
            useLocation = useLocation,
            silent = silent,
            customLat = customLat,
            customLon = customLon,
            hasCustomArea = hasCustomArea,
            alerts = alertsList
        )
        return gson.toJson(settings)
    }

    @JavascriptInterface
    fun saveAlertSettings(json: String) {
        val settings = gson.fromJson(json, AlertSettings::class.java)
        val activeAlerts = settings.alerts ?: emptyList()
        // Background checks count as enabled only when the master switch is on and at least one
        // rule is enabled. For example, enabled=true with no rules, or with every rule disabled,
        // gives false, so the worker is cancelled and the service is stopped below.
        val hasEnabledAlert = settings.enabled && activeAlerts.any { it.enabled }

        prefs.edit {
            // The raw string is stored unchanged, so getAlertSettings returns it verbatim,
            // including the rule list that the flat keys cannot hold.
            putString("settings_json", json)
            
            // Flat keys are read by the background alert checks
            putBoolean("enabled", hasEnabledAlert)
            // fastAlert is written as true only together with an enabled alert. This pair of flags
            // is checked by the fast-alert loop on every pass, so clearing either one ends that
            // loop at its next wake-up.
            putBoolean("fastAlert", hasEnabledAlert && settings.fastAlert)
            putInt("radiusKm", settings.radiusKm)
            putString("states", settings.states.joinToString(","))
            putInt("checkIntervalMin", settings.checkIntervalMin)
            putBoolean("useLocation", settings.useLocation)
            putBoolean("silent", settings.silent)
            // Coordinates are written only with a custom area. Otherwise the previous customLat
            // and customLon stay in storage, with hasCustomArea set to false.
            if (settings.hasCustomArea) {
                putFloat("customLat", settings.customLat.toFloat())
                putFloat("customLon", settings.customLon.toFloat())
                putBoolean("hasCustomArea", true)
            } else {
                putBoolean("hasCustomArea", false)
            }
        }
        if (hasEnabledAlert) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // WorkManager enforces a 15-minute minimum for periodic work, so an interval of 5
            // minutes actually runs every 15 minutes.
            val workRequest = PeriodicWorkRequestBuilder<AlertWorker>(settings.checkIntervalMin.toLong(), TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("alert_worker")
                .build()
            // The unique name with the UPDATE policy changes the existing schedule's interval and
            // constraints in place rather than queueing a second worker.
            WorkManager.getInstance(activity).enqueueUniquePeriodicWork(
                "alert_worker_unique",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )

            if (settings.fastAlert) {
                val serviceIntent = Intent(activity, FastAlertService::class.java)
                // From Android O, a start like this must use startForegroundService, after which
                // the platform requires the service to call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(serviceIntent)
                } else {
                    activity.startService(serviceIntent)
                }
            } else {
                // Saving with fastAlert off stops any running fast-alert service but keeps the
                // periodic worker scheduled.
                activity.stopService(Intent(activity, FastAlertService::class.java))
            }
        } else {
            // With no enabled alert, both the periodic worker and the fast-alert service are shut
            // down.
            WorkManager.getInstance(activity).cancelUniqueWork("alert_worker_unique")
            activity.stopService(Intent(activity, FastAlertService::class.java))
        }
    }

    @JavascriptInterface
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, the activity's registered launcher shows the system
            // permission prompt.
            activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Automatically "granted" on older versions, but notify JS to be sure
            activity.webAppInterface.onNotificationPermissionResult(true)
        }
    }

    @JavascriptInterface
    fun requestLocationPermission() {
        activity.runOnUiThread { activity.showLocationRationale() }
    }

    @JavascriptInterface
    fun isLocationEnabled(): Boolean {
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns true when either GPS or network location is on; other providers are not
        // considered.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
               lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JavascriptInterface
    fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            activity.runOnUiThread { activity.startActivity(intent) }
        } catch (e: Exception) {
            Log.e("Torvanix", "Failed to open location settings", e)
            // Fallback to app settings if primary fails
            activity.openAppSettings()
        }
    }

    @JavascriptInterface
    fun hasNotificationPermission(): Boolean {
        // Posting notifications needs a runtime grant only from Android 13, so earlier versions
        // always report true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    @JavascriptInterface
    fun showTestNotification(silent: Boolean) {
        val appLanguage = AlertChannelSetup(activity, 0)

        val intent = Intent(activity, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Request code 1 with UPDATE_CURRENT reuses one PendingIntent for every test.
        // FLAG_IMMUTABLE is added only from M, the first version that has it.
        val pendingIntent = PendingIntent.getActivity(
            activity,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )

        val alertSoundUri = "android.resource://${activity.packageName}/${R.raw.alerta_bombeiros}".toUri()

        // Posts on the fire_alerts channel. From Android O, the channel's own sound and importance
        // govern what the user hears; the builder's sound, vibration and priority apply on older
        // versions.
        val builder = NotificationCompat.Builder(activity, "fire_alerts")
            .setSmallIcon(R.drawable.ic_stat_fire)
            .setContentTitle(
                if (appLanguage.isEnglish()) "alerts.example alert test" else "Teste de alerta alerts.example"
            )
            .setContentText(
                if (appLanguage.isEnglish()) "Notifications are active on this device."
                else "As notificações estão ativas neste dispositivo."
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        if (!silent) {
            // The vibration pattern is a 0 ms wait, 300 ms on, 200 ms off, then 300 ms on.
            builder.setSound(alertSoundUri)
                .setVibrate(longArrayOf(0, 300, 200, 300))
        } else {
            builder.setSilent(true)
        }

        try {
            // The fixed id 1002 makes each test replace the previous test notification. A
            // SecurityException raised when posting is not permitted is caught and ignored, so the
            // page gets no signal.
            NotificationManagerCompat.from(activity).notify(1002, builder.build())
        } catch (e: SecurityException) {}
    }

    @JavascriptInterface
    fun openNotificationSettings() {
        // Android O and later open the app's notification settings page; older versions open the
        // app details screen instead.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            }
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                .apply { addCategory(Intent.CATEGORY_DEFAULT) }
        }
        
        try {
            activity.runOnUiThread { activity.startActivity(intent) }
        } catch (e: Exception) {
            Log.e("Torvanix", "Failed to open notification settings", e)
        }
    }

    @JavascriptInterface
    fun shouldShowLocationRationale(): Boolean {
        // Returns true only after the user has denied fine location once without choosing not to
        // be asked again. It is false both before any request and after a permanent denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @SuppressLint("MissingPermission")
    @JavascriptInterface
    fun requestCurrentLocation() {
        Log.d("Torvanix", "requestCurrentLocationForWebView called")
        
        // Both early exits report 0.0, 0.0 through the activity, so the page still gets a reply
        // when permission or location providers are missing.
        if (!hasForegroundLocationPermission()) {
            Log.d("Torvanix", "No foreground location permission")
            activity.dispatchLocationToJs(0.0, 0.0)
            return
        }

        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        Log.d("Torvanix", "GPS enabled: $gpsEnabled, Network enabled: $networkEnabled")

        if (!gpsEnabled && !networkEnabled) {
            Log.d("Torvanix", "No location providers enabled")
            activity.dispatchLocationToJs(0.0, 0.0)
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        
        try {
            val locationRequest = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setMaxUpdateAgeMillis(60000)  // Use cached if less than 1 min old
                .setDurationMillis(10000)       // Up to 10 seconds to get location
                .build()
            
            Log.d("Torvanix", "Calling getCurrentLocation with CurrentLocationRequest")
            // The method returns at once, and the task's listeners run later. A null fix (nothing
            // within the 10 seconds and no cached fix under a minute old) or a failed task both
            // hand over to the activity's requestFallbackLocation.
            fusedLocationClient.getCurrentLocation(
                locationRequest,
                CancellationTokenSource().token
            ).addOnSuccessListener { location: Location? ->
                if (location != null) {
                    Log.d("Torvanix", "Current fix obtained: ${location.latitude}, ${location.longitude}")
                    activity.dispatchLocationToJs(location.latitude, location.longitude)
                } else {
                    Log.d("Torvanix", "Current fix was null, falling back to getLastLocation")
                    activity.requestFallbackLocation(fusedLocationClient)
                }
            }.addOnFailureListener { e ->
                Log.d("Torvanix", "getCurrentLocation failed: ${e.message}, falling back")
                activity.requestFallbackLocation(fusedLocationClient)
            }
        } catch (e: Exception) {
            // Catches exceptions thrown synchronously while building or starting the request;
            // failures that happen later go through the failure listener instead.
            Log.d("Torvanix", "getCurrentLocation exception: ${e.message}, falling back")
            activity.requestFallbackLocation(fusedLocationClient)
        }
    }

    @SuppressLint("MissingPermission")
    @JavascriptInterface
    fun getLastLocation(): String {
        val context = activity
        try {
            // Checks fine location first, then coarse. The loop stops at the first granted
            // permission whether or not a location is found, because both branches would run the
            // same lookup.
            val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            for (p in perms) {
                if (checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val providers = lm.getProviders(true)
                    var bestLocation: Location? = null
                    // Takes the first enabled provider, in the order getProviders returns them,
                    // that has any last-known fix; the fixes' age and accuracy are not compared.
                    for (provider in providers) {
                        val l = lm.getLastKnownLocation(provider) ?: continue
                        bestLocation = l
                        break
                    }
                    if (bestLocation != null) {
                        // Returns a "lat,lon" string such as "12.5,-3.25". The empty string at the
                        // end means there was no permission, no cached fix, or an exception.
                        return "${bestLocation.latitude},${bestLocation.longitude}"
                    }
                    break
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }

    @JavascriptInterface
    fun openAppSettings() {
        activity.openAppSettings()
    }

    @JavascriptInterface
    fun hasForegroundLocationPermission(): Boolean {
        val context = activity
        // A grant of either fine or coarse location counts, so this returns true even when only
        // approximate location is allowed.
        return checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
               checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Not exposed to the page; Kotlin code calls it with a permission outcome. The guarded script
     * calls the page's handler only if the page defines one, so a page without it gets no error.
     */
    fun onNotificationPermissionResult(granted: Boolean) {
        activity.runOnUiThread {
            activity.webView.evaluateJavascript("if(window.onAndroidNotificationPermissionResult) window.onAndroidNotificationPermissionResult($granted);", null)
        }
    }

    fun onLocationPermissionResult(granted: Boolean) {
        activity.runOnUiThread {
            // Location results use a different handler name, onAndroidPermissionResult, than
            // notification results.
            activity.webView.evaluateJavascript("if(window.onAndroidPermissionResult) window.onAndroidPermissionResult($granted);", null)
        }
    }
}
