package app.measure

/** A child that is measured with packed constraints. */
interface MeasureScope {
    fun measure(constraints: Long): Any?
}
