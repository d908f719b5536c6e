/*
 * Describes a painter-drawing node and copies its settings onto a PainterNode on create and on
 * update, always with sizeToIntrinsics set to true. update requests a new measure only when the
 * node was not sizing to intrinsics or the intrinsic size changed, and it always requests a
 * redraw. equals, hashCode and toString cover the same five fields.
 */
package app.draw

import painting.Painter
import app.player.session.Brush
import layout.Scaler
import graphics.ColorFilter
import geometry.Elapsed
import hashing.HashUtils
import node.NodeUtils
import node.QueueItem
import app.player.session.UiNode

internal class PainterElement(
    val painter: Painter,
    val alignment: Brush,
    val contentScale: Scaler,
    val alpha: Float,
    val colorFilter: ColorFilter?,
) : QueueItem() {

    override fun create(): UiNode {
        return PainterNode().apply {
            painter = this@PainterElement.painter
            sizeToIntrinsics = true
            alignment = this@PainterElement.alignment
            contentScale = this@PainterElement.contentScale
            alpha = this@PainterElement.alpha
            colorFilter = this@PainterElement.colorFilter
        }
    }

    override fun update(node: UiNode) {
        val painterNode = node as PainterNode

        // Check if should invalidate measurement
        val shouldInvalidateMeasurement =
            painterNode.sizeToIntrinsics != true ||
                    !Elapsed.same(
                        painterNode.painter.intrinsicSize(),
                        painter.intrinsicSize(),
                    )

        painterNode.run {
            painter = this@PainterElement.painter
            sizeToIntrinsics = true // Always size to intrinsics
            alignment = this@PainterElement.alignment
            contentScale = this@PainterElement.contentScale
            alpha = this@PainterElement.alpha
            colorFilter = this@PainterElement.colorFilter
        }

        if (shouldInvalidateMeasurement) {
            NodeUtils.invalidateMeasure(painterNode)
        }

        // Redraw the node
        NodeUtils.invalidateDraw(painterNode)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PainterElement) return false
        // Alpha is compared with compareTo, so NaN equals NaN while 0.0f and -0.0f differ.
        return painter == other.painter &&
                alignment == other.alignment &&
                contentScale == other.contentScale &&
                alpha.compareTo(other.alpha) == 0 &&
                colorFilter == other.colorFilter
    }

    override fun hashCode(): Int {
        // Mixes in a constant true for sizeToIntrinsics, then alignment, contentScale and alpha
        // with a multiplier of 31, and finally colorFilter, which counts as 0 when null.
        var result = HashUtils.combineBoolean(painter.hashCode() * 31, 31, true)
        result = (alignment.hashCode() + result) * 31
        result = HashUtils.combineFloat((contentScale.hashCode() + result) * 31, alpha, 31)
        return result + (colorFilter?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "PainterElement(" +
                "painter=$painter, " +
                "sizeToIntrinsics=true, " +
                "alignment=$alignment, " +
                "contentScale=$contentScale, " +
                "alpha=$alpha, " +
                "colorFilter=$colorFilter)"
}
