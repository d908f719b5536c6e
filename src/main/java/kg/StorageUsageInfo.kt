package kg

/** Storage that cached offline content takes up, in bytes. */
data class StorageUsageInfo(val bytes: Long)
