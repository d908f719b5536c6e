package app.composition

/** The group key that a source-info search records. */
object Composer {
    @JvmField
    val targetKey: Any = Any()
}
