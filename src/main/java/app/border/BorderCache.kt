/*
 * Holds four nullable, mutable slots, for an image bitmap, a canvas, its draw scope and a border
 * path, and all of them start as null.
 */
package app.border

data class BorderCache(
    var imageBitmap: androidx.compose.ui.graphics.ImageBitmap? = null,
    var canvas: androidx.compose.ui.graphics.Canvas? = null,
    var canvasDrawScope: androidx.compose.ui.graphics.drawscope.CanvasDrawScope? = null,
    var borderPath: androidx.compose.ui.graphics.Path? = null
)
