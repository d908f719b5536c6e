package app.offline.cleanup

/**
 * The networks offline content may be downloaded over.
 */
enum class SyncNetwork {
    WIFI,
    WIFI_AND_CELLULAR,
}
