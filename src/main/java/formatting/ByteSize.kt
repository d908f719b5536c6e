package formatting

import java.util.Locale

/** [bytes] in the largest unit of 1024 that keeps the figure at 1 or more, e.g. "1.5 GB". */
fun formatByteSize(bytes: Long): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var unit = 0
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, units[unit])
}
