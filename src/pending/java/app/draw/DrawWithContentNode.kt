/*
 * Caches a draw result built by a user block and replays it on each draw, rebuilding only after
 * invalidation. draw builds the result through ActionInvoker kind 0 under NodeUtils.observeReads.
 * Each lifecycle callback routes to invalidateCache, which clears the flag and the result and
 * requests a redraw.
 */
package app.draw

import hashing.HashUtils
import node.DrawingNode
import node.NodeUtils
import node.ObservingNode
import node.PlayerHandle
import sizing.SizeConversions
import app.player.session.UiNode
import unit.FlowDirection
import unit.ScreenDensity
import kotlin.jvm.functions.Function1

class DrawWithContentNode(
    val drawState: DrawState,
    var onBuildDrawCache: Function1<DrawState, *>,
) : UiNode(), ObservingNode, DrawHost, DrawingNode {

    var isCacheValid: Boolean = false

    /**
     * Links the state back to this node at construction.
     */
    init { drawState.node = this }

    override fun draw(h0: PlayerHandle) {
        val state = this.drawState
        if (!isCacheValid) {
            // Cleared first so that a result left from an earlier build cannot pass the check
            // below.
            state.result = null
            NodeUtils.observeReads(this, ActionInvoker(0, this, state))
            // The block must set drawState.result. Otherwise draw throws, and because the flag
            // stays false the next draw retries the build.
            if (state.result == null) throw HashUtils.stateError(
                "DrawResult not defined, did you forget to call onDraw?")

            isCacheValid = true
        }
        val result = state.result!!
        (result.block as Function1<PlayerHandle, *>)(h0)
    }

    override fun onNodeUpdate() {
    }

    override fun onDraw() = invalidateCache()

    override fun onReset() = invalidateCache()

    override fun onDetach() = invalidateCache()

    override fun onDetachNode() = invalidateCache()

    override fun onDetachCache() = invalidateCache()

    fun invalidateCache() {
        isCacheValid = false
        drawState.result = null
        NodeUtils.invalidateDraw(this)
    }

    override fun getDensity(): ScreenDensity {
        return NodeUtils.requireLayoutNode(this).density
    }

    override val layoutDirection: FlowDirection
        get() = NodeUtils.requireLayoutNode(this).layoutDirection

    override fun getIntrinsicSize(): Long {
        return SizeConversions.toSize(NodeUtils.requireCoordinator(this, 4).size)
    }
}
