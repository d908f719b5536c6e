/*
 * Typography holds thirteen text styles, h1 through overline, as read-only properties with value
 * semantics. Each constructor default copies TextStyles.defaultTextStyle through q0_2.a with its
 * own set of arguments and passes the result through TextStyles.get. Callers may replace any
 * single style by name and keep the defaults for the rest. equals, hashCode and toString all cover
 * the same thirteen properties in the same order.
 */
package app.ui.content

import app.util.HashUtils
import h3.q0_2
import l3.s_2
import app.common2.s0_2

/**
 * Defaults differ only in the third, fourth, sixth and seventh arguments; for example h1 passes
 * 96, s_2.e, -1.5 and 112, while h3 passes 48, s_2.f, 0 and 56, and every style shares the same
 * final mask argument.
 */
class Typography(
    // the last argument is the mask of the copied properties that keep their defaults
    h1: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(96), s_2.e, null,
            s0_2.j(-1.5), s0_2.k(112), null, null, 16646009
        )
    ),
    h2: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(60), s_2.e, null,
            s0_2.j(-0.5), s0_2.k(72), null, null, 16646009
        )
    ),
    h3: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(48), s_2.f, null,
            s0_2.k(0), s0_2.k(56), null, null, 16646009
        )
    ),
    h4: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(34), s_2.f, null,
            s0_2.j(0.25), s0_2.k(36), null, null, 16646009
        )
    ),
    h5: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(24), s_2.f, null,
            s0_2.k(0), s0_2.k(24), null, null, 16646009
        )
    ),
    h6: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(20), s_2.i, null,
            s0_2.j(0.15), s0_2.k(24), null, null, 16646009
        )
    ),
    subtitle1: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(16), s_2.f, null,
            s0_2.j(0.15), s0_2.k(24), null, null, 16646009
        )
    ),
    subtitle2: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(14), s_2.i, null,
            s0_2.j(0.1), s0_2.k(24), null, null, 16646009
        )
    ),
    body1: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(16), s_2.f, null,
            s0_2.j(0.5), s0_2.k(24), null, null, 16646009
        )
    ),
    body2: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(14), s_2.f, null,
            s0_2.j(0.25), s0_2.k(20), null, null, 16646009
        )
    ),
    button: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(14), s_2.i, null,
            s0_2.j(1.25), s0_2.k(16), null, null, 16646009
        )
    ),
    caption: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(12), s_2.f, null,
            s0_2.j(0.4), s0_2.k(16), null, null, 16646009
        )
    ),
    overline: q0_2 = TextStyles.get(
        q0_2.a(
            TextStyles.defaultTextStyle, 0L, s0_2.k(10), s_2.f, null,
            s0_2.j(1.5), s0_2.k(16), null, null, 16646009
        )
    )
) {
    // Each property keeps its constructor argument as given, so two instances built from equal
    // styles compare equal below.
    val h1: q0_2 = h1
    val h2: q0_2 = h2
    val h3: q0_2 = h3
    val h4: q0_2 = h4
    val h5: q0_2 = h5
    val h6: q0_2 = h6
    val subtitle1: q0_2 = subtitle1
    val subtitle2: q0_2 = subtitle2
    val body1: q0_2 = body1
    val body2: q0_2 = body2
    val button: q0_2 = button
    val caption: q0_2 = caption
    val overline: q0_2 = overline

    // Identity short-circuits first, then styles are compared pairwise from h1 to overline,
    // returning false at the first mismatch; a non-Typography argument, null included, is never
    // equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Typography) return false
        if (h1 != other.h1) return false
        if (h2 != other.h2) return false
        if (h3 != other.h3) return false
        if (h4 != other.h4) return false
        if (h5 != other.h5) return false
        if (h6 != other.h6) return false
        if (subtitle1 != other.subtitle1) return false
        if (subtitle2 != other.subtitle2) return false
        if (body1 != other.body1) return false
        if (body2 != other.body2) return false
        if (button != other.button) return false
        if (caption != other.caption) return false
        if (overline != other.overline) return false
        return true
    }

    // The hash starts from h1's hash times 31, folds h2 through caption with HashUtils.combine and
    // multiplier 31, then adds overline's hash without a further multiply. It reads the same
    // thirteen properties equals compares, so adding a style means updating both methods.
    override fun hashCode(): Int {
        var result = h1.hashCode() * 31
        result = HashUtils.combine(h2, result, 31)
        result = HashUtils.combine(h3, result, 31)
        result = HashUtils.combine(h4, result, 31)
        result = HashUtils.combine(h5, result, 31)
        result = HashUtils.combine(h6, result, 31)
        result = HashUtils.combine(subtitle1, result, 31)
        result = HashUtils.combine(subtitle2, result, 31)
        result = HashUtils.combine(body1, result, 31)
        result = HashUtils.combine(body2, result, 31)
        result = HashUtils.combine(button, result, 31)
        result = HashUtils.combine(caption, result, 31)
        return result + overline.hashCode()
    }

    // Lists every style by name in declaration order, each rendered by its own toString.
    override fun toString(): String {
        return "Typography(h1=" + h1 + ", h2=" + h2 + ", h3=" + h3 +
            ", h4=" + h4 + ", h5=" + h5 + ", h6=" + h6 +
            ", subtitle1=" + subtitle1 + ", subtitle2=" + subtitle2 +
            ", body1=" + body1 + ", body2=" + body2 +
            ", button=" + button + ", caption=" + caption +
            ", overline=" + overline + ")"
    }
}
