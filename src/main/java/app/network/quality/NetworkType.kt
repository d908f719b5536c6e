package app.network.quality

enum class NetworkType {
    CELLULAR,
    WIFI
}
