/*
 * Runs BorderDrawLambda in a Compose draw scope over a 100 by 50 area. The Android canvas
 * underneath records the start and end coordinates of each drawLine call, which shows where each
 * border goes.
 */
package app.ui.drawing

import android.graphics.Paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BorderDrawLambdaTest {

    private fun lines(top: Float, right: Float): List<List<Float>> {
        val lines = mutableListOf<List<Float>>()
        // Overriding drawLine captures each line as four numbers instead of drawing pixels.
        val canvas = object : android.graphics.Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                lines += listOf(startX, startY, stopX, stopY)
            }
        }
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(canvas), Size(100f, 50f)) {
            BorderDrawLambda(0f, Density(1f), top, right, 0f, 0xFF000000, 0f, 0f)(this)
        }
        return lines
    }

    @Test
    fun theTopBorderRunsAlongTheTopAndTheRightBorderDownTheRightEdge() {
        // With only a top width, there is one line across the top from (0,0) to (100,0), and a
        // side with zero width draws nothing.
        assertEquals(listOf(listOf(0f, 0f, 100f, 0f)), lines(2f, 0f))
        // With only a right width, there is one line down the right edge from (100,0) to (100,50).
        assertEquals(listOf(listOf(100f, 0f, 100f, 50f)), lines(0f, 2f))
    }
}
