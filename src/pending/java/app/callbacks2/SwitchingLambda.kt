/*
 * Runs one of many unrelated callbacks through a single function object, picked by caseIndex from
 * 0 to 28, with any other index running the session-initializer branch. Every branch casts
 * capturedFirst, capturedSecond and the invoke argument to the types it expects, so a caseIndex
 * paired with the wrong captured values fails with a ClassCastException. The branches cover lazy
 * list and grid items, Room statements, coroutine launches, navigation options, layout placement,
 * text highlighting, link styling and typeface resolution with a shared cache.
 * filterByClosestWeight is used only by the typeface branch, and the result is either a branch's
 * own value or Unit.
 */
@file:Suppress("UNCHECKED_CAST")

package app.callbacks2

import android.os.Build
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.synthesizeTypeface
import androidx.lifecycle.viewModelScope
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.auth.authContextOf
import app.connection.ConnectionViewModel
import app.connection.OfflineModeEvent
import app.connectivity2.OfflineMode
import app.copy.CopyViewModel
import app.coroutines.BinarySuspendLambda
import app.grid.ItemTypeLambda
import app.items.ListEntry
import app.jobs.IndexedSuspendLambda
import app.layout.PlacementLambda
import app.lists.ItemContentLambda
import app.model.ContentItem
import app.perf.PerformanceEventDaoImpl
import app.perf.PerformanceEventEntity
import app.play.PlayRequestStore
import playback.PlayerHolder
import app.playback.SessionInitializer
import app.session.ConnectRequest
import app.storage.StorageDaoImpl
import app.user.AuthContext
import app.user.UserContext
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Single Function1 that runs one of several callbacks, chosen by caseIndex, over the two captured values.
class SwitchingLambda(
    val caseIndex: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : (Any?) -> Any? {

    /**
     * Arguments are reordered: i1 becomes caseIndex, list becomes capturedFirst and o becomes
     * capturedSecond, so a call with (sql, ids, 12) runs case 12 with ids as the list to bind and
     * sql as the statement text.
     */
    constructor(o: Any?, list: ArrayList<*>, i1: Int)
        : this(i1, list, o)

    /**
     * Always selects case 26, storing range as capturedFirst and styleState as capturedSecond to
     * match the casts in that branch.
     */
    constructor(delegate: o0.n1_2?, range: h3.e_2, styleState: o0.q0_2)
        : this(26, range, styleState)

    /**
     * Cases 4, 9, 10, 12, 15, 16 and 20 return their own value, and case 4 can return null; every
     * other branch falls through to the final return of Unit.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            // Registers one lazy-list item per element of items, with IndexedLambda giving the
            // content type and ItemContentLambda passing each element to onItem.
            0 -> {
                val items = capturedFirst as ArrayList<*>
                val onItem = capturedSecond as Function1<Any?, Any?>
                val lazyScope = arg as LazyListScope
                val size = items.size
                val contentType = IndexedLambda(0, items)
                val itemContent = ItemContentLambda(items, onItem, 3)
                // The key argument is null, so the lazy list falls back to its default keys.
                lazyScope.items(size, null, contentType, p1.d_2(802480018, itemContent, true))
            }
            1 -> {
                val composition = capturedFirst as h1.z_2
                val modifiedValues = capturedSecond as u.g0_2?
                composition.z(arg)
                if (modifiedValues != null) { modifiedValues.a(arg) }
            }
            // Holds recomposer.c so that recording the failure cause and moving to ShutDown happen
            // as one step for any other code that takes the same lock.
            2 -> {
                val recomposer = capturedFirst as h1.u1_2
                val parent = capturedSecond as Throwable?
                val ex = arg as Throwable?
                synchronized(recomposer.c) {
                    // Cancellation is not recorded as a suppressed cause
                    if (parent != null && ex != null && ex !is CancellationException) {
                        parent.addSuppressed(ex)
                    }
                    // The parent cause is stored even when ex was not attached to it, including
                    // when parent is null.
                    recomposer.e = parent
                    recomposer.u_3.p(null, h1.r1_2.ShutDown)
                }
            }
            // Builds navigation options for a move to destination; the animation fields start at
            // -1 and are then set by animLambda before being copied into options.
            3 -> {
                val destination = capturedFirst as h9.z_2
                val navController = (capturedSecond as h9.d0_2).b
                val optionsBuilder = arg as h9.h0_2
                val animLambda = h3.f0_2(6)
                val anim = h9.d_2()
                anim.a = -1
                anim.b = -1
                animLambda.invoke(anim)
                val options = optionsBuilder.a
                options.f = anim.a
                options.g = anim.b
                // The other two option fields are always -1 here, since only anim.a and anim.b are
                // filled in by animLambda.
                options.h = -1
                options.i = -1
                if (destination is h9.b0_2) {
                    // Pop up to the start destination unless the current destination's parent is in this graph's hierarchy
                    val iterator = hy.p_2.e(h3.f0_2(11), destination).iterator()
                    // Walks the sequence built from destination and stops early when a node
                    // matches the parent of the controller's current destination, leaving popUpTo
                    // unset.
                    while (true) {
                        if (!iterator.hasNext()) {
                            // Reached only when no node matched: popUpTo is set to the start
                            // destination id, with flags filled in by popUpToLambda.
                            val startId = wp.f_2.F(navController.g()).b.b
                            val popUpToLambda = h3.f0_2(7)
                            optionsBuilder.d = startId
                            val popUpTo = h9.s0_2()
                            popUpToLambda.invoke(popUpTo)
                            optionsBuilder.e = popUpTo.a
                            break
                        }
                        val node = iterator.next() as h9.z_2
                        val current = navController.f()
                        if (node == current?.c) break
                    }
                }
            }
            // Maps a back-stack entry through navigator.c and returns null when the entry has
            // nothing in b or the navigator declines it.
            4 -> {
                val navigator = capturedFirst as h9.q0_2
                val navOptions = capturedSecond as h9.g0_2?
                val entry = arg as h9.l_2
                val base = entry.b ?: return null
                val arguments = entry.v
                val resolved = navigator.c(base, arguments.a(), navOptions) ?: return null
                // If the navigator returns the same node, the original entry is reused; otherwise
                // a new entry is built for the resolved node with the arguments.
                return if (resolved == base) entry else navigator.b().b(resolved, resolved.a(arguments.a()))
            }
            5 -> {
                val viewModel = capturedFirst as CopyViewModel
                val copyFunc = capturedSecond as Function1<Any?, Any?>
                val content = arg as ContentItem
                // Starts the copy in the view model's scope and returns at once; the content and
                // copyFunc are handed to the coroutine block.
                viewModel.viewModelScope.launch(block = a1.b_2(viewModel, content, copyFunc, null, 17))
            }
            6 -> {
                val scope = capturedFirst as CoroutineScope
                val config = capturedSecond as k0.b_2
                val entry = arg as ListEntry
                // Launches the work for this entry in the captured scope without waiting for it.
                scope.launch(block = BinarySuspendLambda(config, entry, null, 9))
            }
            7 -> {
                val dao = capturedSecond as PerformanceEventDaoImpl
                val events = capturedFirst as ArrayList<*>
                val connection = arg as SQLiteConnection
                val deleteAdapter = dao.deleteAdapter
                // One prepared statement is reused for every event and reset between rows; use
                // closes it even if a bind or step throws.
                connection.prepare("DELETE FROM `PerformanceEventEntity` WHERE `id` = ?").use { statement ->
                    val size = events.size
                    var i = 0
                    while (i < size) {
                        val event = events[i]
                        i++
                        if (event != null) {
                            deleteAdapter.bind(statement, event)
                            statement.step()
                            statement.reset()
                            getTotalChangedRows(connection)
                        }
                    }
                }
            }
            8 -> {
                val dao = capturedFirst as PerformanceEventDaoImpl
                val event = capturedSecond as PerformanceEventEntity
                val connection = arg as SQLiteConnection
                // Inserts the single captured event on the connection passed as the argument.
                dao.insertAdapter.insert(connection, event)
            }
            // Turns a line index into (item index, constraints) pairs, one per span in that line.
            9 -> {
                val spanLayoutProvider = capturedFirst as i0.q_2
                val lineProvider = capturedSecond as e7.f0_2
                val line = spanLayoutProvider.b(arg as Int)
                var index = line.a
                val spans = line.b
                val result = ArrayList<Pair<Int, t3.a_2>>(spans.size)
                var startSlot = 0
                val length = spans.size
                // Each span's start slot is the sum of the spans before it; for a line starting at
                // item 4 with spans [2, 1], the result is (4, constraints for slots 0 to 2) and
                // (5, constraints for slots 2 to 3).
                for (i1 in 0 until length) {
                    val span = (spans[i1] as i0.b_2).a.toInt()
                    val constraints = lineProvider.b(startSlot, span)
                    result.add(Pair(index, t3.a_2(constraints)))
                    index += 1
                    startSlot += span
                }
                return result
            }
            // Builds one item at index from the span that the span layout provider reports, always
            // starting at slot 0.
            10 -> {
                val lineProvider = capturedFirst as e7.f0_2
                val itemProvider = capturedSecond as i0.j
                val index = arg as Int
                val spanLayoutProvider = lineProvider.e as i0.q_2
                val span = spanLayoutProvider.e(index)
                return itemProvider.J(lineProvider.b(0, span), index, 0, span, itemProvider.d)
            }
            11 -> {
                val dao = capturedFirst as StorageDaoImpl
                val connection = capturedSecond as SQLiteConnection
                // Fills the relationship map by delegating to the DAO with the captured
                // connection.
                val tmpMap = arg as u.p_2
                dao.fetchRelationship(connection, tmpMap)
            }
            12 -> {
                val sql = capturedSecond as String
                val ids = capturedFirst as ArrayList<*>
                val connection = arg as SQLiteConnection
                val stmt = connection.prepare(sql)
                try {
                    // SQLite bind positions start at 1, so ids [5, 9] are bound as bindLong(1, 5)
                    // and bindLong(2, 9).
                    var index = 1
                    for (y in ids) {
                        val id = y as Number
                        stmt.bindLong(index, id.toLong())
                        index += 1
                    }
                    val list = ArrayList<Long>()
                    // Collects column 0 of every result row as a Long, and the finally block
                    // closes the statement whether or not reading succeeds.
                    while (stmt.step()) {
                        list.add(stmt.getLong(0))
                    }
                    return list
                } finally {
                    stmt.close()
                }
            }
            13 -> {
                val dao = capturedSecond as StorageDaoImpl
                val entities = capturedFirst as ArrayList<*>
                val connection = arg as SQLiteConnection
                // Inserts the whole captured list in one adapter call on the given connection.
                dao.insertAdapter.insert(connection, entities)
            }
            14 -> {
                val node = capturedFirst as j0.c_2
                val request = capturedSecond as j0.d_2
                // Calls b on any pending value in node.G before clearing it, so it is not reused
                // later.
                val pending = node.G
                pending?.b()
                node.G = null
                val waiter = request.b
                // The waiter is handed Unit only if present, and request.b is cleared afterwards
                // so it cannot be handed a value twice.
                if (waiter != null) {
                    waiter.J(Unit)
                }
                request.b = null
            }
            15 -> {
                val holder = capturedFirst as j0.a1_2
                val key = capturedSecond
                // Passes key to holder.c.i before building the returned value from the same holder
                // and key.
                holder.c.i(key)
                return f0.k2_2(1, holder, key)
            }
            16 -> {
                val registry = capturedFirst as t1.g
                val entry = capturedSecond as t1.e_2
                val map = arg as Map<*, *>
                // Builds a j0.a1_2, the same type that case 15 captures as its holder.
                return j0.a1_2(registry, map, entry)
            }
            17 -> {
                val viewModel = capturedFirst as ConnectionViewModel
                val request = capturedSecond as ConnectRequest
                val authContext = arg as AuthContext
                // The request is stored before any coroutine starts, so the launched blocks can
                // read it from the view model.
                viewModel.connectRequest = request
                viewModel.viewModelScope.launch(block = IndexedSuspendLambda(21, viewModel, null))
                val useCase = viewModel.onUserConnectivityModeUpdateUseCase
                // In offline mode an OfflineModeEvent is sent instead of launching the connect
                // coroutine with the auth context.
                if (useCase.currentMode() is OfflineMode) {
                    viewModel.events.send(OfflineModeEvent)
                } else {
                    viewModel.viewModelScope.launch(block = BinarySuspendLambda(viewModel, authContext, null, 12))
                }
            }
            18 -> {
                val state = capturedSecond as h1.b1_2
                val placeables = capturedFirst as ArrayList<*>
                val scope = arg as u2.g1_2
                // scope.a is true only while placeAction runs and is reset to false right after.
                val placeAction = PlacementLambda(1, placeables)
                scope.a = true
                placeAction.invoke(scope)
                scope.a = false
                // Read so the state is observed by the caller
                state.value
            }
            19 -> {
                val handlerContext = capturedFirst as ky.d_2
                val block = capturedSecond as i.o_2
                // Removes block from the pending callbacks of handlerContext.c, so it does not run
                // if it has not run yet.
                handlerContext.c.removeCallbacks(block)
            }
            // Resolves a typeface for request, using the font list and cache when the family is an
            // l3.l_2 and the fallback typefaces otherwise.
            20 -> {
                val resolver = capturedFirst as l3.j
                val request = capturedSecond as l3.c0_2
                val onAsyncCompletion = arg as Function1<Any?, Any?>
                val listAdapter = resolver.d
                val fontLoader = resolver.a
                val createDefaultTypeface = resolver.f
                var result: Any? = null
                val family = request.a
                if (family is l3.l_2) {
                    val fonts = family.c
                    val weight = request.b
                    val style = request.c
                    // Exact weight and style match first
                    var matched = ArrayList<Any?>(fonts.size)
                    for (i1 in 0 until fonts.size) {
                        val font = fonts[i1]
                        if ((font as l3.z_2).b == weight && style == 0) {
                            matched.add(font)
                        }
                    }
                    // When no exact match exists, the candidates are narrowed by closest weight
                    // according to where the requested weight falls.
                    if (matched.isEmpty()) {
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        for (i1 in 0 until fonts.size) {
                            val font = fonts[i1]
                            if (style == 0) {
                                sameStyle.add(font)
                            }
                        }
                        val fontsToSearch: List<*> = if (sameStyle.isNotEmpty()) sameStyle else fonts
                        val requested = weight.a
                        // Below l3.s_2.b the closest lighter font is preferred; above medium the
                        // closest heavier one; in between, fonts no heavier than medium are tried
                        // first and, if none remain, fonts no lighter than medium.
                        matched = if (weight.a(l3.s_2.b) < 0) {
                            filterByClosestWeight(fontsToSearch, requested, true, null, null)
                        } else {
                            val medium = l3.s_2.c
                            if (weight.a(medium) > 0) {
                                filterByClosestWeight(fontsToSearch, requested, false, null, null)
                            } else {
                                val upToMedium = filterByClosestWeight(fontsToSearch, requested, false, null, medium)
                                // An empty result from the bounded search sends the search to the
                                // weights at or above medium.
                                if (upToMedium.isEmpty()) {
                                    filterByClosestWeight(fontsToSearch, requested, false, l3.s_2.c, null)
                                } else {
                                    upToMedium
                                }
                            }
                        }
                    }
                    val asyncCache = listAdapter.a
                    val pair: Pair<List<*>?, Any?>
                    if (matched.size > 0) {
                        // Only the first matched font is used.
                        val font = matched[0] as l3.z_2
                        val resultCache = asyncCache.b as u.r_2<Any, Any>
                        val permanentCache = asyncCache.c as u.f0_2<Any, Any>
                        // Both caches are read under asyncCache.d, trying resultCache first and
                        // permanentCache second.
                        val cached = synchronized(asyncCache.d) {
                            val key = l3.e_2(font)
                            (resultCache.get(key) ?: permanentCache.g(key)) as l3.d_2?
                        }
                        var typeface: Any?
                        if (cached != null) {
                            typeface = cached.a
                        } else {
                            // A null result from the loader fails the non-null assertion, which
                            // the catch turns into the default typeface, as with any other load
                            // exception.
                            typeface = try {
                                val context = fontLoader.b
                                val loaded = r4.k_2.b(context, font.a)!!
                                val variationSettings = font.c
                                // Variation settings are applied only on API 26 and above; older
                                // versions use the loaded typeface as it is.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    l3.b0_2.a(loaded, variationSettings, context)
                                } else {
                                    loaded
                                }
                            } catch (e: Exception) {
                                createDefaultTypeface.invoke(request)
                            }
                            val key = l3.e_2(font)
                            // A null typeface is stored in permanentCache, so later calls find a
                            // cached entry, skip loading and fall back to the default at the next
                            // step.
                            synchronized(asyncCache.d) {
                                if (typeface == null) {
                                    permanentCache.m(key, l3.d_2(null))
                                } else {
                                    resultCache.put(key, l3.d_2(typeface))
                                }
                            }
                        }
                        // Covers both a freshly failed load and a cached null entry.
                        val loadedTypeface = typeface ?: createDefaultTypeface.invoke(request)
                        val synthesized = request.d.synthesizeTypeface(loadedTypeface, font, request.b, request.c)
                        pair = Pair(null, synthesized)
                    } else {
                        pair = Pair(null, createDefaultTypeface.invoke(request))
                    }
                    val asyncFonts = pair.first
                    val initialType = pair.second
                    // The first element of pair is null on both branches above, so the result is
                    // the typeface wrapped in an l3.e0_2 with true.
                    if (asyncFonts == null) {
                        result = l3.e0_2(initialType, true)
                    } else {
                        val loader = l3.c_2(asyncFonts, initialType, request, listAdapter.a, onAsyncCompletion, fontLoader)
                        listAdapter.b.launch(start = CoroutineStart.UNDISPATCHED, block = IndexedSuspendLambda(24, loader, null))
                        result = l3.d0_2(loader)
                    }
                }
                // Reached when the family is not an l3.l_2; a null family or an l3.f_2 uses
                // typefaces.h with style and weight, an l3.u_2 uses typefaces.n, and any other
                // family throws.
                if (result == null) {
                    val typefaces = resolver.e.b as l3.x_2
                    val fallbackFamily = request.a
                    val fallbackStyle = request.c
                    val fallbackWeight = request.b
                    val immutable: l3.e0_2? = if (fallbackFamily == null || fallbackFamily is l3.f_2) {
                        l3.e0_2(typefaces.h(fallbackStyle, fallbackWeight), true)
                    } else if (fallbackFamily is l3.u_2) {
                        l3.e0_2(typefaces.n(fallbackFamily, fallbackWeight, fallbackStyle), true)
                    } else {
                        null
                    }
                    result = immutable ?: throw IllegalStateException("Could not load font")
                }
                return result
            }
            21 -> {
                val requestCache = capturedFirst as TypefaceRequestCache
                val request = capturedSecond as l3.c0_2
                val finalResult = arg as l3.f0_2
                // Under requestCache.b, the request's cache entry is kept when finalResult.e()
                // holds and removed otherwise.
                synchronized(requestCache.b) {
                    if (finalResult.e()) {
                        (requestCache.c as u.r_2<Any, Any>).put(request, finalResult)
                    } else {
                        (requestCache.c as u.r_2<Any, Any>).remove(request)
                    }
                }
            }
            // Registers one grid item per element of items, with ItemTypeLambda giving the content
            // type and ItemContentLambda passing each element to onItem.
            22 -> {
                val items = capturedFirst as List<*>
                val onItem = capturedSecond as Function1<Any?, Any?>
                val gridScope = arg as i0.f_2
                val size = items.size
                val contentType = ItemTypeLambda(items, 3)
                val itemContent = ItemContentLambda(items, onItem, 2)
                val content = p1.d_2(-1942245546, itemContent, true)
                // The key is null here, as in the list branch.
                gridScope.b.c(size, i0.e_2(null, i0.f_2.d, contentType, content))
            }
            23 -> {
                val manager = capturedFirst as o0.p0_2
                val path = capturedSecond as d2.r_2
                val drawScope = arg as w2.h0_2
                // drawScope.b runs on every call, while the path is drawn only when either of the
                // manager's two boolean states is true.
                drawScope.b()
                if ((manager.s as h1.p2_2).value as Boolean || (manager.t as h1.p2_2).value as Boolean) {
                    f2.e_2.B0(drawScope, path, 0L, 0L, 0.0f, null, 126)
                }
            }
            24 -> {
                val placeables = capturedFirst as List<*>
                val measureResult = capturedSecond as e1.j1_2
                val scope = arg as u2.g1_2
                // A null result means nothing is placed in this pass.
                val pairs = o0.l0_2.l(placeables, measureResult.b as Function0<*>)
                if (pairs != null) {
                    val count = pairs.size
                    var i = 0
                    while (i < count) {
                        val pair = pairs[i] as Pair<*, *>
                        val placeable = pair.first as u2.h1_2
                        // Each offset function is invoked at placement time, and a missing
                        // function places at offset 0L.
                        val offset = pair.second as Function0<*>?
                        u2.g1_2.j(scope, placeable, if (offset != null) (offset.invoke() as t3.j).a else 0L)
                        i += 1
                    }
                }
            }
            25 -> {
                val delegate = capturedFirst as o0.n1_2
                val range = capturedSecond as h3.e_2
                val drawScope = arg as d2.p0_2
                val text = delegate.b
                val layoutState = delegate.a
                val layout = (layoutState as h1.p2_2).value as h3.m0_2?
                val layoutText = layout?.a?.a
                var highlight: d2.j? = null
                // The highlight is built only when the delegate's text equals the text of the
                // current layout, so a layout for other text is never used.
                if (text == layoutText) {
                    val current = (layoutState as h1.p2_2).value as h3.m0_2?
                    if (current != null) {
                        val paragraph = current.b
                        val clipped = o0.n1_2.c(range, current)
                        // A null clipped range, or a missing layout, leaves highlight null, and
                        // nothing is applied to drawScope.
                        if (clipped != null) {
                            val end = clipped.c
                            val start = clipped.b
                            highlight = current.h(start, end)
                            val startBox = current.b(start)
                            // end is exclusive, so for a range 3 to 7 the last character boxed is
                            // index 6.
                            val lastIndex = end - 1
                            val endBox = current.b(lastIndex)
                            // Offset the path to the range's top-left (left is 0 when it spans several lines)
                            val left = if (paragraph.d(start) == paragraph.d(lastIndex)) min(endBox.a, startBox.a) else 0.0f
                            val top = startBox.b
                            // The left and top values are packed as raw float bits into one Long,
                            // left in the high 32 bits and top in the low 32 bits, before the xor
                            // with the constant.
                            highlight.i(((top.toRawBits().toLong() and 0xffffffffL) or (left.toRawBits().toLong() shl 32)) xor -0x7fffffff80000000L)
                        }
                    }
                }
                if (highlight != null) {
                    // Only applied when a highlight path was built.
                    drawScope.x(o0.m1_2(highlight))
                    drawScope.g(true)
                }
            }
            // Merges the link's styles according to the interaction bits: 1 adds the second style,
            // 2 the third and 4 the fourth, layered over the base style by c.
            26 -> {
                val range = capturedFirst as h3.e_2
                val interactionState = (capturedSecond as o0.q0_2).b
                val scope = arg as o0.t0_2
                val link = range.a as h3.n_2
                val baseStyle = link.b()?.a
                var focusedStyle: h3.h0_2? = null
                // For k() equal to 5, bits 1 and 4 are set, so the second and fourth styles are
                // merged over the base and the third is skipped.
                if ((interactionState.k() and 1) != 0) {
                    focusedStyle = link.b()?.b
                }
                if (baseStyle != null) {
                    focusedStyle = baseStyle.c(focusedStyle)
                }
                var hoveredStyle: h3.h0_2? = null
                if ((2 and interactionState.k()) != 0) {
                    hoveredStyle = link.b()?.c
                }
                if (focusedStyle != null) {
                    hoveredStyle = focusedStyle.c(hoveredStyle)
                }
                var pressedStyle: h3.h0_2? = null
                if ((interactionState.k() and 4) != 0) {
                    pressedStyle = link.b()?.d
                }
                // With no earlier style, the pressed style alone, possibly null, becomes the
                // merged style.
                val mergedStyle: Any? = if (hoveredStyle != null) hoveredStyle.c(pressedStyle) else pressedStyle
                val ref = kotlin.jvm.internal.w_2(0)
                // The merged style and range go into a b0_2 with case 9, and scope.b takes the
                // value returned by scope.a.b.
                scope.b = scope.a.b(b0.h_2(ref, range, mergedStyle, 9))
            }
            27 -> {
                val fixedPairs = capturedFirst as List<*>?
                val lazyPairs = capturedSecond as List<*>?
                val scope = arg as u2.g1_2
                // Either list may be null and is then skipped; fixed pairs carry their offset
                // directly.
                if (fixedPairs != null) {
                    val count = fixedPairs.size
                    var i = 0
                    while (i < count) {
                        val pair = fixedPairs[i] as Pair<*, *>
                        u2.g1_2.j(scope, pair.first as u2.h1_2, (pair.second as t3.j).a)
                        i += 1
                    }
                }
                if (lazyPairs != null) {
                    val count = lazyPairs.size
                    var i = 0
                    while (i < count) {
                        val pair = lazyPairs[i] as Pair<*, *>
                        val placeable = pair.first as u2.h1_2
                        // Lazy pairs compute their offset when placed, and a missing function
                        // places at offset 0L.
                        val offset = pair.second as Function0<*>?
                        u2.g1_2.j(scope, placeable, if (offset != null) (offset.invoke() as t3.j).a else 0L)
                        i += 1
                    }
                }
            }
            28 -> {
                val holder = capturedFirst as PlayerHolder
                val block = capturedSecond as Function1<Any?, Any?>
                val userContext = arg as UserContext
                val useCase = holder.onPlayRequestUseCase
                val listener = holder.playRequestListener
                val store = useCase.store as PlayRequestStore
                // The listener is attached before the queue is checked, and the queued request is
                // cleared before delivery so it is handed over once.
                store.listener = listener
                // Deliver a request that arrived before the listener was set
                val queued = store.pendingRequest
                if (queued != null) {
                    store.pendingRequest = null
                    listener.invoke(queued)
                }
                // The argument must be an AuthContext here, or the cast throws.
                block.invoke(userContext as AuthContext)
            }
            else -> {
                val initializer = capturedFirst as SessionInitializer
                val block = capturedSecond as Function1<Any?, Any?>
                val userContext = arg as UserContext
                // If no auth context can be derived from the user context, nothing is logged and
                // the block is not called.
                val authContext = authContextOf(userContext)
                if (authContext != null) {
                    initializer.logger.value.log("initAuthenticated: have authenticated user context.")
                    block.invoke(authContext)
                }
            }
        }
        // Every branch that does not return its own value returns Unit.
        return Unit
    }

    // Keeps the fonts whose weight is closest to the requested one, within the optional bounds.
    private fun filterByClosestWeight(
        fonts: List<*>,
        requested: Int,
        preferBelow: Boolean,
        minWeight: l3.s_2?,
        maxWeight: l3.s_2?,
    ): ArrayList<Any?> {
        // Tracks the nearest weight below and the nearest above the requested value among fonts
        // within the bounds.
        var bestBelow: l3.s_2? = null
        var bestAbove: l3.s_2? = null
        for (i1 in 0 until fonts.size) {
            val candidate = (fonts[i1] as l3.z_2).b
            // Either bound may be null, which leaves that side unbounded.
            if (minWeight != null && candidate.a.compareTo(minWeight.a) < 0) continue
            if (maxWeight != null && candidate.a.compareTo(maxWeight.a) > 0) continue
            val candidateWeight = candidate.a
            if (candidateWeight < requested) {
                if (bestBelow == null || candidateWeight > bestBelow.a) {
                    bestBelow = candidate
                }
            } else if (candidateWeight > requested) {
                if (bestAbove == null || candidateWeight < bestAbove.a) {
                    bestAbove = candidate
                }
            } else {
                // An exact weight match sets both candidates and ends the scan, so it is chosen
                // whatever preferBelow is.
                bestBelow = candidate
                bestAbove = candidate
                break
            }
        }
        // For requested 500 and weights 300, 400 and 700, preferBelow picks 400 and otherwise 700;
        // the missing side falls back to the other one.
        val best = if (preferBelow) bestBelow ?: bestAbove else bestAbove ?: bestBelow
        // Returns every font whose weight equals the chosen one, so several styles of the same
        // weight are all kept.
        val filtered = ArrayList<Any?>(fonts.size)
        for (i1 in 0 until fonts.size) {
            val font = fonts[i1]
            if ((font as l3.z_2).b == best) {
                filtered.add(font)
            }
        }
        return filtered
    }
}
