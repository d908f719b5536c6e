/*
 * Builds OnDrawNode instances from one block and hands that block to the node on create and on
 * update.
 */
package app.draw

import kotlin.jvm.functions.Function1
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.Modifier.Node

internal class DrawElement(
    val block:Function1<*,*>,

    ) : ModifierNodeElement<Node>() {
    override fun equals(other: Any?): Boolean {
        // Equality is by block identity, so two elements holding equal but distinct blocks count
        // as different.
        return if (this === other) true
        else if (other !is DrawElement) false
        else this.block === other.block
    }

    override fun create(): Node{
        val node=OnDrawNode()
        node.block=block
        return node
    }

    override fun update(node: Node) {
        val drawNode=node as OnDrawNode
        drawNode.block=block
    }

    override fun hashCode(): Int {
        return block.hashCode()    }
}
