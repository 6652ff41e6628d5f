/*
 * Repeatedly runs a background alert check for the fast-alert service until alerts are switched
 * off, then stops that service. Each pass rereads the shared preference flags and calls the
 * notifier only when the active network reports internet capability. It then sleeps for an
 * interval that doubles when the battery is low and not charging.
 */
package fire.alerts

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import pt.torvanix.app.FastAlertService

internal suspend fun CoroutineScope.FastAlertLoop(service: FastAlertService) {
    // Loops while the coroutine's Job is active, or indefinitely if the context has no Job. A
    // cancellation during delay throws out of the function, so stopSelf below is skipped in that
    // case.
    while (coroutineContext[Job]?.isActive ?: true) {
        // Preferences are reread on every pass, so a settings change takes effect at the next
        // wake-up.
        val prefs: SharedPreferences = service.getSharedPreferences("torvanix_alerts", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("enabled", false) || !prefs.getBoolean("fastAlert", false)) {
            break
        }
        val connectivityManager = service.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = connectivityManager?.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        val isOnline = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        
        if (isOnline) {
            val notifier = FireAlertNotifier(service.applicationContext)
            notifier.checkAndNotify(isServiceCheck = true)
        }

        // Adaptive interval logic
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var delayMs = 300000L
        // Battery saving: if battery <= 20% and not charging, use a longer interval
        val batteryManager = service.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        if (batteryManager != null) {
            val level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val batteryIntent = service.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val isCharging = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)?.let { status ->
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
            } ?: false
            // Example: a level of 15 while discharging gives 600000 ms (10 minutes) instead of
            // 300000 ms (5 minutes). A missing or unknown charge status counts as not charging.
            if (level <= 20 && !isCharging) {
                delayMs = 300000L * 2
            }
        }
        delay(delayMs)
    }
    service.stopSelf()
}
