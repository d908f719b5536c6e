package app.jobs

/**
 * Writes log text to one file.
 */
interface LogWriter {
    suspend fun write(data: String)

    fun getFileName(): String
}
