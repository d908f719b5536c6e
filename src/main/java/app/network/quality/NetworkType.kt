package app.network.quality

enum class NetworkType {
    CELLULAR,
    WIFI;

    companion object {
        /** The type named by a screen argument ("cellular" or "wifi"); another name throws IllegalArgumentException. */
        @JvmStatic
        fun fromValue(value: String): NetworkType = valueOf(value.uppercase())
    }
}
