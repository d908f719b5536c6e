package uris

import java.net.URI
import java.net.URISyntaxException

/** The address as a URI, or null when it isn't one. */
fun parseUri(value: String): URI? = try {
    URI(value)
} catch (e: URISyntaxException) {
    null
}
