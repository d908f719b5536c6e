package kg

/** Storage on the device, in bytes: what cached offline content takes up, what is free, and the total. */
data class StorageUsageInfo(val offlineBytes: Long, val freeBytes: Long, val totalBytes: Long)
