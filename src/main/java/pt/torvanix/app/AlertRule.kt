package pt.torvanix.app

/** Uma regra de alerta. */
data class AlertRule(
    var id: String = "",
    var name: String = "",
    var enabled: Boolean = true,
    var radiusKm: Int = 20,
    var states: MutableList<String> = mutableListOf("Em Curso", "Em Despacho"),
    var useLocation: Boolean = false,
    var silent: Boolean = false,
    var customLat: Double = 0.0,
    var customLon: Double = 0.0,
    var hasCustomArea: Boolean = false
)
