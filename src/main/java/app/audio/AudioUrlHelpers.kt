/*
 * Parses the string into a URI, first prefixing "https:" when it starts with "//", and logs and
 * returns null when parsing fails.
 */
package app.audio

import app.log.TaggedLogger
import java.net.URI
import java.net.URISyntaxException

private val logger = TaggedLogger("AudioUrlHelpers")

fun String.tryNormalizeAudioUri(): URI? {
    var key = this
    if (startsWith("//")) {
        key = "https:$this"
    }

    try {
        return URI(key)
    } catch (e: URISyntaxException) {
        logger.errorWithThrowable("tryNormalizeAudioUri: Failed to parse url \"$key\"", e)
        return null
    }
}
