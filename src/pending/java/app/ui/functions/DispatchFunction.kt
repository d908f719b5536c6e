/*
 * Bundles many unrelated zero-argument bodies into one Function0, LegacyContinuation, where the
 * integer kind picks the branch and receiver and argument are cast to whatever that branch needs.
 * Many branches return a c() result taken from a lazily held owner or from a fragment. Others walk
 * a node chain, apply a block to a shared scope and a layer, forward key and motion events, track
 * scroll values, or remove listeners. No state is kept between calls beyond the objects passed in,
 * so whoever builds an instance must pair each kind with receiver and argument of the types its
 * branch casts to, or the cast throws.
 */
package app.ui.functions

import android.view.KeyEvent
import android.view.MotionEvent

import androidx.lifecycle.c0_2
import androidx.lifecycle.p1_2
import androidx.lifecycle.p_2

import app.ui.controller.e0_2

import com.obrezo.app.ui.contact.ContactFormFragment
import com.obrezo.app.ui.contentDetail.offlineSync.ContentOfflineSyncDialogFragment
import com.obrezo.app.ui.optionalRegistration.RegistrationPromptDialogFragment
import com.obrezo.app.ui.optionalRegistration.auth.signup.EmailAlreadyInUseDialogFragment
import com.obrezo.app.ui.optionalRegistration.auth.signup.PostponedRegistrationFragment
import com.obrezo.app.ui.playback.ParallelStreamingDetectedDialogFragment
import com.obrezo.app.ui.player.CollapsedPlayerFragment
import com.obrezo.app.ui.player.ExpandedPlayerFragment
import com.obrezo.app.ui.playlistBrowsing.FullScreenPlaylistsFragment

import d2.p0_2

import e3.m_2
import e3.y_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import app.playlists.ui.PlaylistsBaseFragment
import app.playlists.ui.PlaylistsNavigatorFragment2

import u2.f1_2

import w2.e1_2
import w2.f0_2
import w2.l_2
import w2.v1_2
import w2.x1_2

import w3.r_2

import x2.f2_2
import x2.u_2
import x2.z_2

/**
 * Several zero-argument lambdas in one class; [kind] selects the body that runs.
 */
class LegacyContinuation(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : Lambda<Any?>(0),
    Function0<Any?> {
    /**
     * Needed for the unchecked casts to Ref.ObjectRef<Any?> in kinds 3 and 5 and to
     * Function1<p0_2, *> in kind 4.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (kind) {
            // Reads value from the argument on every invoke, and that value must be a p1_2 or the
            // cast throws. The fragment's c() is used when the owner is not a p_2, and also when
            // the owner's c() returns null, because ?: treats both cases the same.
            0 -> {
                // Default view model factory of the owner, else of the fragment.
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as RegistrationPromptDialogFragment).c()
            }

            // Kinds 1, 2, 6 and 12 to 17, plus the else branch, repeat the shape of kind 0 and
            // differ only in the fragment type that receiver is cast to.
            1 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as EmailAlreadyInUseDialogFragment).c()
            }

            2 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as PostponedRegistrationFragment).c()
            }

            3 -> {
                // Walks the node chain and merges the semantics of every semantics node into the result.
                val chain = (receiver as f0_2).Y
                val result = argument as Ref.ObjectRef<Any?>
                // Bit 8 of d on the chain's i works as a summary: when it is clear, no node is
                // visited and result keeps whatever it already held.
                if (((chain.i as w1.o_2).d and 8) != 0) {
                    var node: w1.o_2? = chain.f as x1_2
                    while (node != null) {
                        if ((node.c and 8) != 0) {
                            var current: w1.o_2? = node
                            var stack: j1.e_2<w1.o_2>? = null
                            while (current != null) {
                                if (current is v1_2) {
                                    // When G() is true, a fresh m_2 with d set replaces
                                    // result.element, so later nodes merge into the new object
                                    // rather than into what earlier nodes built.
                                    if (current.G()) {
                                        val configuration = m_2()
                                        result.element = configuration
                                        configuration.d = true
                                    }
                                    // Sets c on whatever object result.element holds at this
                                    // point, and that object must be an m_2.
                                    if (current.y0()) {
                                        (result.element as m_2).c = true
                                    }
                                    current.C0(result.element as y_2)
                                } else if ((current.c and 8) != 0 && current is w2.k_2) {
                                    // Gathers the children that have bit 8 set. For children A
                                    // (bit set), B (clear) and C (bit set): A becomes current,
                                    // then C makes the count 2, so A is pushed, current is cleared
                                    // and C is pushed.
                                    var child: w1.o_2? = current.H
                                    var count = 0
                                    while (child != null) {
                                        if ((child.c and 8) != 0) {
                                            if (++count == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    // The stack is created only when a second matching
                                                    // child turns up, with room for 16 entries.
                                                    stack = j1.e_2(arrayOfNulls<w1.o_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.f
                                    }
                                    if (count == 1) {
                                        // A single matching child is followed directly without
                                        // touching the stack.
                                        continue
                                    }
                                }
                                // The next node comes from l_2.e(stack), and the inner walk ends
                                // when this yields null.
                                current = l_2.e(stack)
                            }
                        }
                        node = node.e
                    }
                }
                Unit
            }

            4 -> {
                val block = receiver as Function1<p0_2, *>
                // e1_2.f0 is a static scope reused on every call, so its G and H hold whatever the
                // block last wrote to them.
                val scope = e1_2.f0
                block.invoke(scope)
                val layer = argument as e1_2
                val newShape = scope.G
                // The shape is compared by identity and the clip by value.
                val shapeChanged = layer.V !== newShape
                val newClip = scope.H
                val clipChanged = layer.W != newClip
                if (shapeChanged || clipChanged) {
                    layer.V = newShape
                    layer.W = newClip
                    if (layer.X && (clipChanged || newClip && shapeChanged)) {
                        layer.G.F()
                    }
                }
                layer.X = true
                // N is recomputed from G on every call, whether or not the shape or clip changed.
                scope.N = scope.G.a(scope.I, scope.K, scope.J)
                Unit
            }

            5 -> {
                (receiver as Ref.ObjectRef<Any?>).element = l_2.h(argument as r_2, f1_2.a)
                Unit
            }

            6 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as ParallelStreamingDetectedDialogFragment).c()
            }

            // The receiver and the event are passed in opposite orders to e and c.
            7 -> u_2.e(receiver as u_2, argument as KeyEvent)

            8 -> u_2.c(argument as MotionEvent, receiver as u_2)

            9 -> {
                val delegate = argument as z_2
                val scope = receiver as f2_2
                val horizontal = scope.e
                val vertical = scope.f
                val lastHorizontal = scope.c
                val lastVertical = scope.d
                // Each delta is the current value from a.invoke() minus the value stored at the
                // last call. For example, if horizontal now reads 120f and c holds 100f, deltaX is
                // 20f. If either value is missing, the delta is 0f.
                val deltaX =
                    if (horizontal != null && lastHorizontal != null) {
                        (horizontal.a.invoke() as Number).toFloat() - lastHorizontal
                    } else {
                        0f
                    }
                val deltaY =
                    if (vertical != null && lastVertical != null) {
                        (vertical.a.invoke() as Number).toFloat() - lastVertical
                    } else {
                        0f
                    }
                if (deltaX != 0f || deltaY != 0f) {
                    val virtualId = delegate.A(scope.a)
                    val start = delegate.s().b(delegate.D) as e3.r_2?
                    if (start != null) {
                        // An IllegalStateException from k or F is swallowed so the end side and
                        // the invalidate still run.
                        try {
                            delegate.F?.k(delegate.k(start))
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    val end = delegate.s().b(delegate.E) as e3.r_2?
                    if (end != null) {
                        try {
                            delegate.G?.k(delegate.k(end))
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    delegate.d.invalidate()
                    val scrolled = delegate.s().b(virtualId) as e3.r_2?
                    if (scrolled != null) {
                        val semanticsNode = scrolled.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                if (horizontal != null) {
                                    delegate.I.i(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.J.i(virtualId, vertical)
                                }
                                delegate.w(layoutNode)
                            }
                        }
                    }
                }
                if (horizontal != null) {
                    scope.c = horizontal.a.invoke() as Float
                }
                if (vertical != null) {
                    scope.d = vertical.a.invoke() as Float
                }
                Unit
            }

            10 -> {
                (receiver as x2.a_2).removeOnAttachStateChangeListener(argument as e0_2)
                Unit
            }

            11 -> {
                (receiver as c0_2).f(argument as ea.a_2)
                Unit
            }

            12 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as ContactFormFragment).c()
            }

            13 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as CollapsedPlayerFragment).c()
            }

            14 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as ExpandedPlayerFragment).c()
            }

            15 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as PlaylistsBaseFragment).c()
            }

            16 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as FullScreenPlaylistsFragment).c()
            }

            17 -> {
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as PlaylistsNavigatorFragment2).c()
            }

            18 -> {
                // Removes the listener and stops tracking once no listener is left.
                val tracker = (receiver as za.b_2).a
                val listener = argument as za.a_2
                // Holds the lock on tracker.c so that removing the listener and checking for
                // emptiness happen as one step.
                synchronized(tracker.c) {
                    // d() runs only when the remove actually found the listener and left the set
                    // empty. Removing an absent listener, or one of several, does nothing more.
                    if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                        tracker.d()
                    }
                }
                Unit
            }

            else -> {
                // Any kind not matched above lands here, negative values included.
                val owner = (argument as kx.g<*>).value as p1_2
                (owner as? p_2)?.c() ?: (receiver as ContentOfflineSyncDialogFragment).c()
            }
        }
}
