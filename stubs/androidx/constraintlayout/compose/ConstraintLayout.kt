// Stand-in for androidx.constraintlayout.compose (constraintlayout-compose is not served): a small
// layout that places each child by the start/end/top/bottom links of its constrainAs block, each
// link to an edge of the parent or of another child; children are placed once the children they
// link to are. A child linked on both sides of an axis is centred between the two anchors, or
// stretched between them when its width is Dimension.fillToConstraints.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ConstrainedLayoutReference internal constructor(internal val id: Int) {
    val start = VerticalAnchor(this, false)
    val end = VerticalAnchor(this, true)
    val top = HorizontalAnchor(this, false)
    val bottom = HorizontalAnchor(this, true)
}

class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val far: Boolean)

class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val far: Boolean)

class VerticalAnchorable internal constructor() {
    internal var anchor: VerticalAnchor? = null
    internal var margin: Dp = 0.dp

    /**
     * This linkTo takes only a margin; the library's linkTo also takes a goneMargin, used when the
     * target is gone.
     */
    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

class HorizontalAnchorable internal constructor() {
    internal var anchor: HorizontalAnchor? = null
    internal var margin: Dp = 0.dp

    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

class Dimension private constructor() {
    companion object {
        val fillToConstraints = Dimension()
        val wrapContent = Dimension()
    }
}

/**
 * This scope has width but no height, and its centerVerticallyTo takes no bias; the library's
 * scope has both a height and a bias parameter.
 */
class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    val start = VerticalAnchorable()
    val end = VerticalAnchorable()
    val top = HorizontalAnchorable()
    val bottom = HorizontalAnchorable()
    var width: Dimension = Dimension.wrapContent

    fun centerVerticallyTo(other: ConstrainedLayoutReference) {
        top.linkTo(other.top)
        bottom.linkTo(other.bottom)
    }
}

class ConstrainedLayoutReferences internal constructor(private val refs: List<ConstrainedLayoutReference>) {
    operator fun component1() = refs[0]
    operator fun component2() = refs[1]
    operator fun component3() = refs[2]
}

class ConstraintLayoutScope internal constructor() {
    internal val parentRef = ConstrainedLayoutReference(-1)
    internal val scopes = HashMap<Int, ConstrainScope>()
    private var nextId = 0

    /** Changes when helpers (guidelines, barriers, chains) are made; this stand-in makes none. */
    var helpersHashCode: Int = 0
        private set

    internal fun reset() {
        nextId = 0
        helpersHashCode = 0
        scopes.clear()
    }

    /**
     * This stub always makes exactly three references, offering only component1 to component3,
     * whereas the library's createRefs destructures into up to sixteen.
     */
    fun createRefs(): ConstrainedLayoutReferences =
        ConstrainedLayoutReferences(List(3) { ConstrainedLayoutReference(nextId++) })

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        val scope = ConstrainScope(parentRef)
        scope.constrainBlock()
        scopes[ref.id] = scope
        return this.layoutId(ref)
    }
}

private class Placed(val x: Int, val y: Int, val width: Int, val height: Int)

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.reset(); scope.content() }, modifier = modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val links = measurables.map { m -> (m.layoutId as? ConstrainedLayoutReference)?.let { scope.scopes[it.id] } }
        val filling = links.map { it?.width == Dimension.fillToConstraints }
        val measured = measurables.mapIndexed { index, m -> if (filling[index]) null else m.measure(loose) }
        val width = maxOf(constraints.minWidth, measured.maxOfOrNull { it?.width ?: 0 } ?: 0)
            .coerceAtMost(constraints.maxWidth)
        val height = maxOf(constraints.minHeight, measured.maxOfOrNull { it?.height ?: 0 } ?: 0)
            .coerceAtMost(constraints.maxHeight)
        val placed = HashMap<Int, Placed>()

        fun edge(ref: ConstrainedLayoutReference, far: Boolean, vertical: Boolean): Int {
            if (ref.id == -1) return if (far) (if (vertical) width else height) else 0
            val p = placed[ref.id] ?: return 0
            return if (vertical) p.x + (if (far) p.width else 0) else p.y + (if (far) p.height else 0)
        }

        fun position(size: Int, low: Int?, high: Int?): Int = when {
            low != null && high != null -> (low + high - size) / 2
            low != null -> low
            high != null -> high - size
            else -> 0
        }

        fun ready(scope: ConstrainScope?) = scope == null || listOfNotNull(
            scope.start.anchor?.ref, scope.end.anchor?.ref, scope.top.anchor?.ref, scope.bottom.anchor?.ref,
        ).all { it.id == -1 || placed.containsKey(it.id) }

        val placeables = arrayOfNulls<Placeable>(measurables.size)
        val positions = arrayOfNulls<Pair<Int, Int>>(measurables.size)
        repeat(measurables.size) { pass ->
            measurables.forEachIndexed { index, measurable ->
                if (positions[index] != null || (!ready(links[index]) && pass < measurables.size - 1)) return@forEachIndexed
                val ref = measurable.layoutId as? ConstrainedLayoutReference
                val l = links[index]
                val startX = l?.start?.anchor?.let { edge(it.ref, it.far, true) + l.start.margin.roundToPx() }
                val endX = l?.end?.anchor?.let { edge(it.ref, it.far, true) - l.end.margin.roundToPx() }
                val topY = l?.top?.anchor?.let { edge(it.ref, it.far, false) + l.top.margin.roundToPx() }
                val bottomY = l?.bottom?.anchor?.let { edge(it.ref, it.far, false) - l.bottom.margin.roundToPx() }
                val placeable = measured[index] ?: measurable.measure(
                    if (startX != null && endX != null) loose.copy(minWidth = (endX - startX).coerceAtLeast(0), maxWidth = (endX - startX).coerceAtLeast(0)) else loose
                )
                val x = position(placeable.width, startX, endX)
                val y = position(placeable.height, topY, bottomY)
                if (ref != null) placed[ref.id] = Placed(x, y, placeable.width, placeable.height)
                placeables[index] = placeable
                positions[index] = x to y
            }
        }
        layout(width, height) {
            placeables.forEachIndexed { index, placeable ->
                placeable?.place(positions[index]!!.first, positions[index]!!.second)
            }
        }
    }
}
