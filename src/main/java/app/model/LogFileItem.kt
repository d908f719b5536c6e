/*
 * Describes a log file by name, size text and app version as a value. Two items are equal only
 * when all three strings match.
 */
package app.model

class LogFileItem(
    val filename: String,
    val size: String,
    val appVersion: String,
) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LogFileItem -> false
            filename != other.filename -> false
            size != other.size -> false
            appVersion != other.appVersion -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // The three field hashes are combined with the multiply-by-31 scheme, so field order
        // counts and equal items always hash alike.
        var result = filename.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + appVersion.hashCode()

        return result
    }

    override fun toString(): String {
        return "LogFileItem(filename=$filename, size=$size, appVersion=$appVersion)"
    }

}
