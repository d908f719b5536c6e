package app.border

/**
 * Every field defaults to null, and equality compares all four.
 */
data class BorderCache(
    var imageBitmap: d2.g? = null,
    var canvas: d2.c_2? = null,
    var canvasDrawScope: f2.b_2? = null,
    var borderPath: d2.j? = null
)
