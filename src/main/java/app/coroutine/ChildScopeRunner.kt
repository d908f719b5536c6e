/*
 * Wraps a value as a Flow whose collection depends on kind. Kinds 0 to 3 collect the target flow
 * through a SuspendStateMachine built with a different code for each kind. Kind 4 emits the target
 * once, kind 5 runs the target as a flow builder block, and any other kind combines an array of
 * flows. Both secondary constructors always produce kind 5. target is cast without checks only
 * when collection starts, so a target that doesn't fit its kind fails at collect, not at
 * construction.
 */
package app.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import app.playlists.CacheCombineTransform
import app.playlists.Playlist
import app.resolve.Result
import kotlinx.coroutines.flow.flow

// kind selects which wrapped source is collected
class ChildScopeRunner(val target: Any?, val kind: Int) : Flow<Any?> {

    /**
     * Gives the block kind 5, so collect runs it inside flow { }.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 5)

    /**
     * The playlists pages' combine block (kind 5): the stored playlists and the cache's completion
     * flag, through [combiner]. The null is the compiled lambda's completion.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    constructor(flows: Array<Flow<Any?>>, completion: Any?, combiner: CacheCombineTransform, kind: Int) :
        this(combineBlock(flows, combiner), 5)

    /**
     * Only the first two flows are read, so an array with fewer than two elements throws when
     * collected. A second value that isn't a Boolean fails the cast inside the transform.
     */
    private companion object {
        @Suppress("UNCHECKED_CAST")
        fun combineBlock(flows: Array<Flow<Any?>>, combiner: CacheCombineTransform): suspend FlowCollector<Any?>.() -> Unit = {
            combineTransform(flows[0], flows[1]) { playlists, complete ->
                combiner(this, playlists as Result<List<Playlist>>, complete as Boolean)
            }.collect(this)
        }
    }

    /**
     * Each collect call starts a new collection of the target, so every collector gets its own
     * upstream run.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val src = target as Flow<Any?>
                src.collect(SuspendStateMachine(collector, 1))
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val src = target as Flow<Any?>
                src.collect(SuspendStateMachine(collector, 7))
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val src = target as Flow<Any?>
                src.collect(SuspendStateMachine(collector, 16))
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val src = target as Flow<Any?>
                src.collect(SuspendStateMachine(collector, 25))
            }
            4 -> {
                // Emits exactly one value, null included, then completes.
                collector.emit(target)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val block = target as suspend FlowCollector<Any?>.() -> Unit
                flow(block).collect(collector)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val flows = target as Array<Flow<Any?>>
                // combine emits nothing until every flow has emitted at least once, then passes
                // the array of latest values downstream unchanged.
                combine(*flows) { it }.collect(collector)
            }
        }
    }
}
