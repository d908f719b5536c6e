package app.jobs

/**
 * Writes buffered log text to one destination, named by [delegateName].
 */
interface LogBufferWriter {
    val delegateName: String

    suspend fun write(text: String)
}
