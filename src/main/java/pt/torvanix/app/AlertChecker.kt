/*
 * Nested data classes hold an incident's identity, optional status and coordinates, and pair one
 * incident with an alert, its distance and notification settings.
 */
package pt.torvanix.app

class AlertChecker {

    data class IncidentData(
        val numero: String,
        val estado: String?,
        val concelho: String,
        val distrito: String,
        val lat: Double,
        val lon: Double
    )

    data class NearbyFire(
        val incident: IncidentData,
        val distanceKm: Double,
        val alertName: String,
        val silent: Boolean,
        val notifiedKey: String,
        val usesDeviceLocation: Boolean
    )

}
