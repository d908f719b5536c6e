/*
 * A function object that resolves a URL through the host's resolver, choosing the cached or
 * uncached lookup by a flag fixed at construction.
 */
package web

import app.search.SearchEngine

class WebUrlHandler(private val host: SearchEngine, private val useFileInsteadOfBitmap: Boolean) : (String) -> Any? {

    override operator fun invoke(url: String): Any? {
        return if (useFileInsteadOfBitmap) {
            host.urlResolver.resolveCached(url)
        } else {
            host.urlResolver.resolveUncached(url)
        }
    }
}
