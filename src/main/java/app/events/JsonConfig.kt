package app.events

/** A configuration given as JSON text, for one user. */
data class JsonConfig(
    val json: String,
    val userId: String?,
    val enabled: Boolean,
    val verbose: Boolean
)
