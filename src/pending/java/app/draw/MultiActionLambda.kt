/*
 * Maps an integer opcode onto one of many small actions, so a single function type can serve
 * unrelated callers. Each instance fixes its target and opcode at construction. On each call,
 * invoke casts both its argument and the target to the types that the selected branch expects, so
 * an instance built with a mismatched pair throws ClassCastException when called. Most branches
 * return Unit. Opcodes 4, 8, 17 and 20 return a Boolean, opcodes 13 to 15 return a String, and
 * other branches return whatever their helper returns. ShadowGraphicsLayerElement creates opcode
 * 0, and any opcode above 28 falls through to the final else branch.
 */
package app.draw

import android.content.res.Resources
import android.graphics.Rect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.credentials.exceptions.GetCredentialException
import app.ui.callbacks.d0_2
import d2.p0_2
import d2.t0_2
import d2.v_2
import e3.u_2
import e3.w_2
import e3.y_2
import gz.z_2
import h1.b1_2
import h1.p2_2
import h1.x2_2
import j0.x0_2
import j2.b0_2
import kotlin.jvm.internal.Lambda
import app.common2.g2_2
import app.input.l0_2
import u2.a2_2
import u2.b2_2
import u2.z1_2
import w2.f0_2
import w2.k0_2
import app.premium.flow.h1_2
import x2.h0_2
import x2.k1_2
import x2.m1_2
import x2.n1_2

/**
 * One-argument function shared by several call sites; [opcode] selects the behaviour
 * and [target] holds the value captured for it.
 */
class MultiActionLambda(
    val target: Any?,
    val opcode: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Every branch returns from inside the when, so none falls through to a later opcode.
     */
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            0 -> {
                val scope = p1 as p0_2
                val element = target as ShadowGraphicsLayerElement
                // The elevation is multiplied by the scope's a() value before it reaches v. For
                // example, an elevation of 4 and an a() of 2.5 pass 10 to v.
                val elevation = element.elevation
                scope.v(scope.a() * elevation)
                scope.x(element.shape)
                scope.g(element.clip)
                scope.e(element.ambientColor)
                scope.z(element.spotColor)
                return Unit
            }
            1 -> {
                val scope = p1 as p0_2
                val layer = target as t0_2
                scope.q(layer.G)
                scope.s(layer.H)
                scope.c(layer.I)
                scope.B(0.0f)
                scope.D(0.0f)
                scope.v(layer.J)
                scope.j(0.0f)
                scope.l(0.0f)
                scope.p(0.0f)
                val floatValue = layer.K
                // E is written only when it differs, and only then is bit 0x800 ORed into the flag
                // word a. An unchanged value leaves a untouched, so earlier bits are kept and no
                // new one is added.
                if (scope.E != floatValue) {
                    scope.a = scope.a or 0x800
                    scope.E = floatValue
                }
                scope.A(layer.L)
                scope.x(layer.M)
                scope.g(layer.N)
                scope.h(null)
                scope.e(layer.O)
                scope.z(layer.P)
                val intValue = layer.Q
                // The same pattern applies to M with bit 0x80000. Bits are only ever added here
                // and never cleared.
                if (scope.M != intValue) {
                    scope.a = scope.a or 0x80000
                    scope.M = intValue
                }
                return Unit
            }
            2 -> {
                w_2.b(p1 as y_2, (target as e3.i_2).a)
                return Unit
            }
            3 -> {
                val receiver = p1 as y_2
                val text = target as String
                receiver.a(u_2.a, lx.s_2.c(text))
                return Unit
            }
            4 -> {
                (p1 as MutableList<Any?>).add((target as x0_2).invoke() as Float)
                // It returns true after the add, whatever the list's own add call reported.
                return true
            }
            5 -> {
                val receiver = p1 as y_2
                val state = (target as en.h_2).B
                receiver.a(en.e_2.b, state)
                return Unit
            }
            6 -> {
                val drawScope = p1 as f2.e_2
                val layer = target as g2.b_2
                val clipPath = layer.l
                // The clip path is applied only when n and w are both true and l is present.
                // Otherwise the layer draws unclipped.
                if (layer.n && layer.w && clipPath != null) {
                    val context = drawScope.f0()
                    val previousSize = context.q()
                    // The value read by q() is captured before j().f() so that the finally block
                    // can pass it back through y3.a_2.e. That call runs even if layer.c throws.
                    context.j().f()
                    try {
                        ((context.b as f2.c_2).b as g2_2).j().l(clipPath)
                        layer.c(drawScope)
                    } finally {
                        y3.a_2.e(context, previousSize)
                    }
                } else {
                    layer.c(drawScope)
                }
                return Unit
            }
            7 -> {
                val coordinates = p1 as u2.w_2
                val state = target as b1_2
                // The coordinates are converted at offset 0L, and the result is stored as a c2.b_2
                // value in the state.
                val position = coordinates.T(0L)
                state.value = c2.b_2(position)
                return Unit
            }
            8 -> {
                val other = p1 as z_2
                // It returns true when the two a() values differ and false when they match.
                return other.a() != (target as z_2).a()
            }
            9 -> {
                val value = p1 as b0_2
                val controller = target as j2.c_2
                // g always runs before the optional callback i. A null callback is skipped.
                controller.g(value)
                val callback = controller.i
                callback?.invoke(value)
                return Unit
            }
            10 -> {
                val e = p1 as GetCredentialException
                val provider = target as k5.d_2
                // The exception is not handled here. It is wrapped in k5.b_2 and passed to
                // whatever provider.d() returns, so it is handled wherever that executor runs it.
                provider.d().execute(k5.b_2(provider, e, 0))
                return Unit
            }
            11 -> {
                val e = p1 as Throwable?
                val holder = target as l0_2
                val continuation = holder.c
                continuation?.p(e)
                // c is cleared after use, so a repeated call finds null and does not call p a
                // second time.
                holder.c = null
                return Unit
            }
            12 -> {
                val e = p1 as Throwable?
                if (e != null) {
                    val state = (target as q5.x_2).f
                    state.p(null, q5.e_2(e))
                }
                val lock = q5.x_2.B
                val store = target as q5.x_2
                // The map entry keyed by the store's absolute path is removed while holding the
                // shared lock B. This keeps that removal from interleaving with other code that
                // synchronizes on B.
                synchronized(lock) {
                    q5.x_2.w.remove(store.c().absolutePath)
                }
                return Unit
            }
            // The identity check uses ===, so an object that is equal to the target but distinct
            // from it still gets its own toString.
            13 -> return if (p1 === target) "(this)" else p1.toString()
            14 -> return if (p1 === target) "(this)" else p1.toString()
            15 -> return if (p1 === target) "(this)" else p1.toString()
            16 -> {
                val components = p1 as x.o_2
                // Clamp each component to its valid range before converting
                var first = components.b
                if (first < 0.0f) first = 0.0f
                if (first > 1.0f) first = 1.0f
                var second = components.c
                if (second < -0.5f) second = -0.5f
                if (second > 0.5f) second = 0.5f
                var third = components.d
                if (third < -0.5f) third = -0.5f
                if (third > 0.5f) third = 0.5f
                var alpha = components.a
                if (alpha < 0.0f) alpha = 0.0f
                if (alpha > 1.0f) alpha = 1.0f
                // The clamped values are combined with the fixed e2.d_2.x and then converted
                // against the target's e2.c_2.
                val converted = v_2.a(d2.c0_2.b(first, second, third, alpha, e2.d_2.x), target as e2.c_2)
                return v_2(converted)
            }
            17 -> {
                return p1 != ((target as h1_2).d as p2_2).value
            }
            18 -> {
                (p1 as p0_2).c(((target as x2_2).value as Number).toFloat())
                return Unit
            }
            19 -> {
                val child = p1 as w2.a_2
                val owner = target as w2.g0_2
                // A child whose x() equals Int.MAX_VALUE is skipped entirely.
                if (child.x() != Int.MAX_VALUE) {
                    if (child.b().b) {
                        child.N()
                    }
                    for (entry in child.b().i.entries) {
                        w2.g0_2.a(owner, entry.key as u2.a_2, (entry.value as Number).toInt(), child.g())
                    }
                    var coordinator = child.g().I!!
                    while (coordinator != (owner.a as w2.a_2).g()) {
                        for (line in owner.b(coordinator).keys) {
                            w2.g0_2.a(owner, line as u2.a_2, owner.c(coordinator, line), coordinator)
                        }
                        coordinator = coordinator.I!!
                    }
                }
                return Unit
            }
            20 -> {
                (target as j1.e_2).b(p1 as w1.n_2)
                return true
            }
            21 -> {
                (target as f0_2).b0(p1 as t3.c_2)
                return Unit
            }
            22 -> {
                val bounds = p1 as c2.c_2
                val node = target as w3.m_2
                if (node.F) {
                    jy.g0_2.v(node.D0(), null, null, vj.b0_2(node, bounds, null, 3), 3)
                }
                return Unit
            }
            23 -> {
                return (p1 as d0_2).W0((target as b2.f_2).a)
            }
            24 -> {
                val scope = p1 as k0_2
                val view = (target as x2.k_2).H
                // Nothing is written, and a stays unchanged, unless k() reports more than zero.
                if (view.insetsListener.i.k() > 0) {
                    scope.a = true
                    val layoutNode = scope.d
                    val coordinates = layoutNode.C0()
                    // b and c are recomputed only when this check on the current b against the
                    // constant passes.
                    if (t3.j.b(scope.b, 9223372034707292159L)) {
                        scope.b = np.g.x(coordinates.A(0L))
                        scope.c = coordinates.s()
                    }
                    layoutNode.E0().Z.b()
                    val size = coordinates.s()
                    val insetsMap = view.insetsListener.f
                    // Size is packed as width in the high and height in the low 32 bits
                    val width = (size shr 32).toInt()
                    // For example, a size of 0x0000043800000780 gives a width of 1080 and a height
                    // of 1920.
                    val height = (size and 0xffffffffL).toInt()
                    for (type in a2_2.b) {
                        // Every type in a2_2.b must have an entry in the map, or the !! throws.
                        val insets = insetsMap.g(type)!! as b2_2
                        val rulers = type as z1_2
                        a2_2.a(scope, rulers.c, insets.h, width, height)
                        // The f and g rulers are written only while the flag in b holds true. The
                        // c and d rulers are written in every case.
                        if ((insets.b as p2_2).value as Boolean) {
                            a2_2.a(scope, insets.f, insets.j, width, height)
                            a2_2.a(scope, insets.g, insets.k, width, height)
                        }
                        a2_2.a(scope, rulers.d, insets.i, width, height)
                    }
                    val rectStates = view.insetsListener.v
                    if (rectStates.i()) {
                        val rulerList: SnapshotStateList<*> = view.insetsListener.w
                        val content = rectStates.a
                        val count = rectStates.b
                        var index = 0
                        // The two lists are read in parallel by index, so rulerList needs at least
                        // count entries.
                        while (index < count) {
                            val state = content[index] as b1_2
                            val rectRulers = rulerList[index] as u2.p_2
                            val value = state.value as Rect
                            scope.b(rectRulers.b(), value.left)
                            scope.b(rectRulers.d(), value.top)
                            scope.b(rectRulers.c(), value.right)
                            scope.b(rectRulers.a(), value.bottom)
                            index++
                        }
                    }
                }
                return Unit
            }
            25 -> {
                val node = p1 as e3.q_2
                return (target as u.k_2).a(node.g)
            }
            26 -> {
                return h0_2.i(p1 as e3.q_2, target as Resources)
            }
            27 -> {
                return j0.b0_2(target as k1_2, 8)
            }
            28 -> {
                // Only the first call that flips the flag in m1_2.b from false to true invokes e.
                // Later calls find it already true and do nothing.
                if (m1_2.b.compareAndSet(false, true)) {
                    (target as ly.e_2).e(Unit)
                }
                return Unit
            }
            else -> {
                val drawScope = p1 as f2.e_2
                val owner = target as n1_2
                val canvas = drawScope.f0().j()
                val drawBlock = owner.d
                // Nothing is drawn while the owner's d is null.
                if (drawBlock != null) {
                    drawBlock.invoke(canvas, drawScope.f0().c as g2.b_2)
                }
                return Unit
            }
        }
    }
}
