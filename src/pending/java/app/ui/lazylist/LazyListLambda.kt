/*
 * Holds one of two callbacks, chosen by the constructor that built it: kind 0 fills an h_2 scope
 * with an optional playlist header, one entry per element of items and a footer, while kind 1
 * reacts to a new w_2 layout for a p0_2 state. Both read their inputs from the same six fields,
 * whose meaning depends on kind, and invoke casts them back to the types the constructor stored.
 */
package app.ui.lazylist

import a.a_2
import app.cache.DispatchingLambda
import callbacks.ContentTypeLambda
import h0.h_2
import h1.p2_2
import h3.f0_2
import app.ui.callbacks2.q_2
import app.ui.callbacks2.x_2
import app.compose.text.e0_2
import app.compose.text.l0_2
import app.compose.text.p0_2
import p1.d_2
import app.premium.plans.ClickLambda
import app.player.ui.FollowButtonContent
import app.playlists.Playlist
import app.compose.screens.ComposeLambda
import u2.w_2
import x2.o2_2
import x2.u1_2
import z0.q0_2

class LazyListLambda : Function1<Any?, Any?> {
    /**
     * Set only by the constructors, 0 for the playlist list and 1 for the layout case; invoke
     * treats any value but 0 as the layout case.
     */
    val kind: Int
    /**
     * owner, data and callback1 to callback3 are untyped so both constructors can share them;
     * their real type follows kind.
     */
    val owner: Any?
    val data: Any?
    val enabled: Boolean
    val callback1: Any?
    val callback2: Any?
    val callback3: Any?

    constructor(playlist: Playlist?, items: ArrayList<*>, enabled: Boolean, headerCallback: Function1<*, *>, itemCallback: Function1<*, *>, secondaryItemCallback: Function1<*, *>) {
        kind = 0
        owner = playlist
        data = items
        this.enabled = enabled
        callback1 = headerCallback
        callback2 = itemCallback
        callback3 = secondaryItemCallback
    }

    constructor(state: p0_2, enabled: Boolean, holder: o2_2, cursor: q0_2, colors: x_2, pageState: q_2) {
        kind = 1
        owner = state
        this.enabled = enabled
        data = holder
        callback1 = cursor
        callback2 = colors
        callback3 = pageState
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val playlist = owner as Playlist?
                val items = data as ArrayList<*>
                val headerCallback = callback1 as Function1<*, *>
                val itemCallback = callback2 as Function1<*, *>
                val secondaryItemCallback = callback3 as Function1<*, *>
                val scope = arg as h_2
                // Header item, only when a playlist is present
                if (playlist != null) {
                    val header = ComposeLambda(2, playlist, headerCallback)
                    // The header is added before the items, and like every body here it is wrapped
                    // in d_2 with its own fixed integer.
                    h_2.e(scope, null, null, d_2(246032977, header, true), 3)
                }
                val keyLambda = f0_2(26)
                val size = items.size
                val keys = DispatchingLambda(7, keyLambda, items)
                val contentTypes = ContentTypeLambda(1, items)
                val itemContent = LogBufferWriter(items, itemCallback, secondaryItemCallback)
                // Count, keys and content types are all taken from the same items list, and
                // LogBufferWriter receives both item callbacks for the bodies.
                scope.f(size, keys, contentTypes, d_2(802480018, itemContent, true))
                val b = enabled
                // Footer item keyed by the enabled flag
                val footer = FollowButtonContent(b, 1)
                // Unlike the header, the footer is added whether or not a playlist is present,
                // after the items.
                h_2.e(scope, b, null, d_2(753494070, footer, true), 2)
                return Unit
            }
            else -> {
                val state = owner as p0_2
                val cursorVisible = state.o
                val holder = data as o2_2
                val cursor = callback1 as q0_2
                val colors = callback2 as x_2
                val pageState = callback3 as q_2
                val layout = arg as w_2
                // The new layout is written to state.h and, when state.d() returns a result, to
                // that result's b too, before anything below reads them.
                state.h = layout
                val layoutResult = state.d()
                if (layoutResult != null) {
                    layoutResult.b = layout
                }
                // With enabled false only the layout is stored; no visibility value, l0_2.t call
                // or session update happens.
                if (enabled) {
                    // In Selection mode, state.m and state.n take a_2.r of the cursor with true
                    // and false, and state.o takes h3.p0_2.c of colors.b; cursor.t() runs only
                    // when the p2_2 flags in state.l and the holder are both true.
                    if (state.a() == e0_2.Selection) {
                        if ((state.l as p2_2).value as Boolean && ((holder as u1_2).a as p2_2).value as Boolean) {
                            cursor.t()
                        } else {
                            cursor.q()
                        }
                        val startVisible = a_2.r(cursor, true)
                        val m = state.m
                        (m as p2_2).value = startVisible
                        val endVisible = a_2.r(cursor, false)
                        val n = state.n
                        (n as p2_2).value = endVisible
                        val collapsed = h3.p0_2.c(colors.b)
                        (cursorVisible as p2_2).value = collapsed
                    } else if (state.a() == e0_2.Cursor) {
                        // In Cursor mode only state.o changes, from a_2.r with true; other modes
                        // leave all three values as they were.
                        val cursorHandleVisible = a_2.r(cursor, true)
                        (cursorVisible as p2_2).value = cursorHandleVisible
                    }
                    l0_2.t(state, colors, pageState)
                    val current = state.d()
                    if (current != null) {
                        val session = state.e
                        // The session call needs a non-null session, state.b() true, a b whose l()
                        // is true and a non-null c; if any is missing it is skipped.
                        if (session != null && state.b()) {
                            val b = current.b
                            if (b != null && b.l()) {
                                val c = current.c
                                if (c != null) {
                                    val a = current.a
                                    val transform = ClickLambda(b, 4)
                                    val innerBounds = wp.f_2.l0(b)
                                    val outerBounds = b.c0(c, false)
                                    // A session that no longer equals the value held by
                                    // session.a.b gets no bounds update.
                                    if (session.a.b.get() == session) {
                                        session.b.d(colors, pageState, a, transform, innerBounds, outerBounds)
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
