package app.filters

object ListContextDefaults {
    /**
     * Content picked from no particular list.
     */
    val Default: ListContext = object : ListContext {
        override val description = "Default"

        override fun toString() = description
    }
}
