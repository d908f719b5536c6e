package app.redirect

/**
 * Resolves a URL to the one its redirects finally lead to; [recurrenceCount] counts the hops so far.
 */
interface UrlRedirectResolver {
    fun resolveRedirect(recurrenceCount: Int, url: String): String
}
