package app.artwork

import app.filters.ListContext

/**
 * Radio content, in resolved form: a channel played from a list.
 */
interface ResolvableRadioContent {
    val listContext: ListContext
}
