package formatting

import java.util.Locale

/** Byte counts for logs. */
object BytesUtils {

    /** For example 512 gives "512 B" and 1536 gives "1.5 KB". */
    fun format(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = listOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit])
    }
}
