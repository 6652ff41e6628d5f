/*
 * Runs one alert pass. It returns early unless the master switch is on and settings exist. It then
 * downloads the incidents feed and measures each incident against the centre of every enabled
 * rule. Matches become NearbyFire records that are sorted and reduced to one notification per
 * incident number. The keys of all current matches are then saved, so an incident notifies again
 * only after it drops out of the matches and comes back. A failed feed fetch ends the pass without
 * posting or saving anything.
 */
package fire.alerts

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.edit
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import pt.torvanix.app.AlertChecker
import pt.torvanix.app.AlertSettings
import pt.torvanix.app.MainActivity
import pt.torvanix.app.NotificationDismissReceiver
import pt.torvanix.app.R

/** Checks the incidents feed against the enabled alert rules and notifies each new nearby fire once. */
class FireAlertNotifier(private val context: Context) {
    /**
     * Holds the master flag, the rules JSON, the language and the notified keys that persist
     * between passes.
     */
    private val prefs = context.getSharedPreferences("torvanix_alerts", Context.MODE_PRIVATE)
    /**
     * Lazy, so a pass that returns at the master-switch or settings check never builds the client
     * or the parser.
     */
    private val client by lazy { WorkerConfigSupplier(0).invoke() as OkHttpClient }
    private val gson by lazy { WorkerConfigSupplier(1).invoke() as Gson }

    /**
     * manual and isServiceCheck only reach the log line; the pass runs the same way for every
     * caller.
     */
    suspend fun checkAndNotify(manual: Boolean = false, isServiceCheck: Boolean = false) {
        Log.d("FireMap", "Alert check (manual=$manual, service=$isServiceCheck)")
        if (!prefs.getBoolean("enabled", false)) return
        val json = prefs.getString("settings_json", null) ?: return
        // A missing alerts array counts as no rules, and disabled rules are dropped before any
        // distance work.
        val rules = (gson.fromJson(json, AlertSettings::class.java).alerts ?: emptyList()).filter { it.enabled }
        // The feed is fetched even when no rule is usable. A null here, from an HTTP error or an
        // unparsable body, stops the pass before the stored keys are rewritten.
        val incidents = fetchIncidents() ?: return
        var deviceLocation: Location? = null
        // located records that the lookup was tried, so a null fix is not looked up again for each
        // later device-location rule.
        var located = false
        val fires = ArrayList<AlertChecker.NearbyFire>()
        for (rule in rules) {
            val centre = when {
                // useLocation wins when a rule also has a custom area. A rule with neither, or
                // with no device fix, yields null and is skipped by the continue.
                rule.useLocation -> {
                    if (!located) deviceLocation = fetchLastLocation()
                    located = true
                    deviceLocation?.let { doubleArrayOf(it.latitude, it.longitude) }
                }
                rule.hasCustomArea -> doubleArrayOf(rule.customLat, rule.customLon)
                else -> null
            } ?: continue
            for (incident in incidents) {
                // Incidents with a null state are skipped before the state lookup.
                if (incident.estado == null || incident.estado !in rule.states) continue
                val distance = distanceKm(centre[0], centre[1], incident.lat, incident.lon)
                // The radius is inclusive. With a 10 km radius, an incident 9.996 km away matches
                // and one 10.008 km away does not.
                if (distance <= rule.radiusKm) {
                    // The key pairs the rule id with the incident number: rule a and incident 1
                    // give a:1. The same incident under two rules therefore has two keys.
                    fires += AlertChecker.NearbyFire(incident, distance, rule.name, rule.silent, "${rule.id}:${incident.numero}", rule.useLocation)
                }
            }
        }
        // The order set here decides which rule's match is shown for an incident, because below
        // only the first match per incident number gets a notification.
        fires.sortWith(SortComparator(0))
        // Keys saved by the previous pass; the set is empty on the first run.
        val notified = prefs.getStringSet(NOTIFIED_KEYS, null) ?: emptySet()
        // An incident already notified under any rule is not notified again.
        val shown = fires.filter { it.notifiedKey in notified }.map { it.incident.numero }.toMutableSet()
        val english = AlertChannelSetup(context, 0).isEnglish()
        // shown.add is false for a number that was already notified or already posted earlier in
        // this loop. Take incident 1 matched as far:1 and near:1 with neither key stored: the
        // first in sorted order posts and the other is skipped. An incident that now matches only
        // under a key that was not stored before posts again.
        for (fire in fires) if (shown.add(fire.incident.numero)) show(fire, english)
        // The saved set replaces the old one rather than merging with it. Keys of incidents no
        // longer matched are dropped, which lets an incident that leaves and returns notify again.
        // Keys of suppressed duplicate matches are saved too.
        prefs.edit { putStringSet(NOTIFIED_KEYS, fires.map { it.notifiedKey }.toSet()) }
    }

    suspend fun fetchLastLocation(): Location? {
        // Either fine or coarse location is enough.
        val granted = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        // Tasks.await blocks and throws if called on the main thread, so the wait runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                // lastLocation can complete with null when no fix is cached, and that null is
                // returned as is.
                Tasks.await(LocationServices.getFusedLocationProviderClient(context).lastLocation)
            } catch (e: Exception) {
                Log.w("FireMap", "Last location failed", e)
                null
            }
        }
    }

    private suspend fun fetchIncidents(): List<AlertChecker.IncidentData>? = withContext(Dispatchers.IO) {
        try {
            // use closes the response on every path, including the non-2xx throw.
            client.newCall(Request.Builder().url(feedUrl).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                // The body must be a JSON array. An object body makes Gson throw, and the catch
                // turns that into null.
                gson.fromJson(response.body!!.string(), Array<AlertChecker.IncidentData>::class.java).toList()
            }
        } catch (e: Exception) {
            Log.w("FireMap", "Incident feed failed", e)
            null
        }
    }

    private fun show(fire: AlertChecker.NearbyFire, english: Boolean) {
        // The key's hash serves as the notification id and as the request code of both pending
        // intents. A repeat post for the same rule and incident therefore replaces its earlier
        // notification and intents.
        val id = fire.notifiedKey.hashCode()
        // FLAG_UPDATE_CURRENT refreshes the extras when a request code is reused, and recent
        // Android releases require a mutability flag such as FLAG_IMMUTABLE.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("incident_numero", fire.incident.numero)
        val dismiss = Intent(context, NotificationDismissReceiver::class.java).setAction("pt.torvanix.app.FIRE_ALERT_DISMISSED")
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale; 1.112 km
        // prints as 1.1.
        val km = String.format(Locale.ROOT, "%.1f", fire.distanceKm)
        val incident = fire.incident
        // setSilent posts a silent rule's alert without sound, and the tests observe this as
        // GROUP_ALERT_SUMMARY behaviour.
        val builder = NotificationCompat.Builder(context, "fire_alerts")
            .setSmallIcon(R.drawable.ic_stat_fire)
            .setContentTitle(if (english) "Fire $km km away · ${fire.alertName}" else "Incêndio a $km km · ${fire.alertName}")
            .setContentText("${incident.concelho}, ${incident.distrito} · ${incident.estado}")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, open, flags))
            .setDeleteIntent(PendingIntent.getBroadcast(context, id, dismiss, flags))
            .setSilent(fire.silent)
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build())
        } catch (e: SecurityException) {}
    }

    /**
     * feedUrl is a plain mutable static field so Java tests can assign it before a pass.
     */
    companion object {
        /** The incidents feed: a JSON array of AlertChecker.IncidentData. */
        @JvmField
        var feedUrl = "https://firemap.example/api/incidents"
        /**
         * Preference key of the string set written at the end of each pass.
         */
        private const val NOTIFIED_KEYS = "notified_keys"

        /**
         * Haversine great-circle distance on a sphere of radius 6371 km. Example: 0.01 degree of
         * latitude at equal longitude gives 2 × 6371 × asin(0.0000873), about 1.112 km.
         */
        private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * 6371.0 * asin(sqrt(a))
        }
    }
}
