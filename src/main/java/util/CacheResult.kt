package util

/** An image cached on disk: the size of its file in bytes. */
data class CacheResult(val bytes: Long)
