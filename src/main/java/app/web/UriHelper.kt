package app.web

import android.net.Uri

/** Holds the builder of the URI being made. */
class UriHelper {
    var builder: Uri.Builder? = null
}
