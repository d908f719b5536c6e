package app.stats

/** How many items a source holds; zero when it holds none. */
data class ItemCount(val count: Int)
