package pt.torvanix.app

/** Configurações de notificação de incêndios. */
data class AlertSettings(
    var enabled: Boolean = false,
    var fastAlert: Boolean = false,   // alerta acelerado
    var radiusKm: Int = 20,
    var states: MutableList<String> = mutableListOf("Em Curso", "Em Despacho"),
    var checkIntervalMin: Int = 5,
    var useLocation: Boolean = false,
    var silent: Boolean = false,
    var customLat: Double = 0.0,
    var customLon: Double = 0.0,
    var hasCustomArea: Boolean = false,
    var alerts: List<AlertRule> = emptyList()  // regras de alerta
)
