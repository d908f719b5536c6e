package app.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.DrawModifierNode
import kotlin.jvm.functions.Function1

/**
 * The node that DrawElement creates: draws its block behind the content.
 */
internal class OnDrawNode : Modifier.Node(), DrawModifierNode {
    lateinit var block: Function1<*, *>

    @Suppress("UNCHECKED_CAST")
    override fun ContentDrawScope.draw() {
        (block as (DrawScope) -> Unit)(this)
        drawContent()
    }
}
