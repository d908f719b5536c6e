package app.browse.items

/**
 * A loading state of a curator's detail page.
 */
interface LegacyContinuation
