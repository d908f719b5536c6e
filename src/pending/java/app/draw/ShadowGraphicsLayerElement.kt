/*
 * Holds the five shadow settings and builds or updates a d2.p_2 node whose block is an opcode-0
 * MultiActionLambda. Equality and hashing cover all five fields, with elevation and colours
 * compared through helper functions rather than ==.
 */
package app.draw

import d2.s0_2
import d2.v_2
import t3.f_2
import w2.w0_2

class ShadowGraphicsLayerElement(
    val elevation: Float,
    val shape: s0_2,
    val clip: Boolean,
    val ambientColor: Long,
    val spotColor: Long
) : w0_2() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val condA = other is ShadowGraphicsLayerElement &&
            f_2.b(elevation, other.elevation) &&
            shape == other.shape &&
            clip == other.clip &&
            v_2.c(ambientColor, other.ambientColor) &&
            v_2.c(spotColor, other.spotColor)
        if (condA) return true
        return false
    }

    override fun hashCode(): Int {
        val elevationHash = java.lang.Float.hashCode(elevation) * 31
        // Each field is folded in with multiplier 31, and spotColor is added last without a
        // multiplier.
        val clipHash = t6.c_2.e((shape.hashCode() + elevationHash) * 31, 31, clip)
        val ambientHash = y3.a_2.b(ambientColor, clipHash, 31)
        return java.lang.Long.hashCode(spotColor) + ambientHash
    }

    override fun f(): w1.o_2 {
        val lambda = MultiActionLambda(this, 0)
        return d2.p_2(lambda)
    }

    override fun g(node: w1.o_2) {
        val p = node as d2.p_2
        // The node receives a fresh lambda in G. When p.a.F holds, the node found two levels away
        // through t is handed that block via v1.
        val block = MultiActionLambda(this, 0).also { p.G = it }
        if (p.a.F) {
            val layoutParent = w2.l_2.t(p, 2).H
            layoutParent?.v1(block, true)
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ShadowGraphicsLayerElement(elevation=")
        sb.append(f_2.c(elevation) as Any)
        sb.append(", shape=")
        sb.append(shape)
        sb.append(", clip=")
        sb.append(clip)
        sb.append(", ambientColor=")
        y3.a_2.c(ambientColor, ", spotColor=", sb)
        sb.append(v_2.i(spotColor) as Any)
        sb.append(')')
        return sb.toString()
    }
}
