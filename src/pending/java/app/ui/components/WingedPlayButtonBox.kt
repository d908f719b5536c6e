/*
 * Composes a header inside a box scope. It emits the header from HeaderData, then the optional
 * leading content. When there is trailing content or any header action, it adds a row holding the
 * trailing content in its own inner node, followed by the action row. Both row nodes are emitted
 * by hand with the same factory, set up with policy, locals, key hash and modifier before their
 * children, and closed with endNode.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import f0.a2_2
import f0.d2_2
import f0.w1_2
import app.content3.HeaderData

class WingedPlayButtonBox(
    val data: HeaderData,
    val tags: List<*>,
    val maxLines: Int,
    val leadingContent: yx.c_2?,
    val trailingContent: yx.c_2?
) : yx.c_2 {

    override fun a(o: Any?, o1: Any?, o2: Any?): Any? {
        val boxScope = o as f0.x_2
        var changed = o2 as Int
        // When bits 6 of changed say nothing about boxScope, they are filled in from the composer:
        // 4 if boxScope changed, else 2. For example, o2 of 0 becomes 4 and the body composes,
        // while 18 with a skipping composer is skipped at the next check.
        if ((changed and 6) == 0) {
            changed = changed or (if ((o1 as Composer).changed(boxScope)) 4 else 2)
        }
        val composer = o1 as Composer
        if (((changed and 0x13) != 18 || !composer.skipping)) {
            val header = data
            val image = header.image
            val title = header.title
            val width = boxScope.b()
            CenterButton.Header(null, image, null, tags, maxLines, title, null, width, composer, 0, 69)

            val leading = leadingContent
            // Both branches open a group with their own key, and the single endReplaceGroup below
            // closes whichever was opened.
            if (leading == null) {
                composer.startReplaceGroup(-2091993201)
            } else {
                composer.startReplaceGroup(1733631666)
                // Only bits 0xe of changed are forwarded; for example, 18 becomes 2.
                leading.a(boxScope, composer, changed and 0xe)
            }
            composer.endReplaceGroup()

            val trailing = trailingContent
            // The row is left out only when there is no trailing content and the action list is
            // empty.
            if (trailing == null && header.actions.isEmpty()) {
                composer.startReplaceGroup(-2091667204)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-2091892078)
                val modifierCompanion = Modifier
                val rowModifier = f0.d_2.y(d2_2.d(modifierCompanion, 1.0f), 4f)
                val arrangement = f0.j.a
                val verticalAlignment = w1.c_2.B
                val rowPolicy = w1_2.a(arrangement, verticalAlignment, composer, 0)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifier = composer.materialize(rowModifier)
                val factory = LayoutNodes.factory()
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                LayoutNodes.setMeasurePolicy(composer, rowPolicy)
                LayoutNodes.setLocals(composer, localMap)
                LayoutNodes.setKeyHash(composer, compositeKeyHash)
                LayoutNodes.setModifier(composer, modifier)

                if (trailing == null) {
                    composer.startReplaceGroup(2119220988)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(2119220989)
                    val innerPolicy = w1_2.a(arrangement, verticalAlignment, composer, 6)
                    val innerKeyHash = composer.compoundKeyHash
                    val innerLocalMap = composer.currentCompositionLocalMap
                    val innerModifier = composer.materialize(modifierCompanion)
                    composer.startReusableNode()
                    // The inner node reuses the outer factory and is nested inside the row node,
                    // because the row's endNode comes later.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, innerPolicy)
                    LayoutNodes.setLocals(composer, innerLocalMap)
                    LayoutNodes.setKeyHash(composer, innerKeyHash)
                    LayoutNodes.setModifier(composer, innerModifier)
                    trailing.a(a2_2.a, composer, 6)
                    composer.endNode()
                    composer.endReplaceGroup()
                }
                // The actions follow the trailing content inside the same row, and endNode then
                // closes the row before its group ends.
                HeaderActions.ActionsRow(header.actions, composer, 0)
                composer.endNode()
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
