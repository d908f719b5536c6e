/*
 * Holds a search query string as a list context.
 */
package app.filters

data class Search(val query: String) : ListContext
