/*
 * BorderNode works out an outline for its border, caches it, and passes its color and optional
 * image to calls on the draw scope using that outline's geometry. When border is the very object
 * d2.c0_2.b, H skips outlines and gives the color and image to f2.e_2 directly. Otherwise it
 * reuses cachedOutline while the size, layout direction and border all still match. On a miss it
 * has w2.l_2.r run an ObserverCallback and then takes the new outline from pendingOutline. The
 * outline's runtime type (j0_2, k0_2 or i0_2) decides which scope call receives the color and
 * which receives the image.
 */
package app.border

import observers.ObserverCallback

class BorderNode : w1.o_2(), w2.n_2, w2.i1_2, w2.v1_2 {
    /**
     * Packed color; H skips all color work when d2.v_2.c(color, d2.v_2.g) holds.
     */
    var color: Long = 0L
    var image: d2.r_2? = null
    var alpha: Float = 0F

    var border: d2.s0_2? = null

    // Layout cache data
    var cachedSize: Long = 0L
    /**
     * Together with cachedSize and cachedBorder, this is the key that H checks before it reuses
     * cachedOutline.
     */
    var layoutDirection: t3.m_2? = null
    var cachedOutline: d2.c0_2? = null
    var cachedBorder: d2.s0_2? = null

    /**
     * Handoff slot: H reads it right after w2.l_2.r on a cache miss and sets it back to null.
     */
    var pendingOutline: d2.c0_2? = null

    override fun e(): Boolean = false

    override fun i0() {
        // Clears the cache key and the cached outline. With layoutDirection null, the next H
        // misses the cache whenever scope.layoutDirection is non-null, so the outline is fetched
        // again.
        cachedSize = 9205357640488583168L
        layoutDirection = null
        cachedOutline = null
        cachedBorder = null
        w2.l_2.k(this)
    }

    override fun C0(scope: e3.y_2) {
        e3.w_2.c(scope, border)
    }

    override fun H(scope: w2.h0_2) {
        val drawScope = scope.a
        // This is an identity check, so a border that is equal but a distinct object takes the
        // outline path.
        if (border === d2.c0_2.b) {
            if (!d2.v_2.c(color, d2.v_2.g)) {
                f2.e_2.o(scope, color, 0L, 0F, null, 126)
            }
            val image1 = image
            if (image1 != null) {
                f2.e_2.B0(scope, image1, 0L, 0L, alpha, null, 118)
            }
        } else {
            // A hit needs all three: c2.e_2.a must accept the current size against cachedSize, the
            // layout direction must be the same object, and border must equal cachedBorder by
            // equals.
            val b = if (
                c2.e_2.a(drawScope.d(), cachedSize) &&
                scope.layoutDirection === layoutDirection &&
                cachedBorder == border
            ) {
                cachedOutline!!
            } else {
                // On a miss, this node and an ObserverCallback holding the scope go to w2.l_2.r,
                // and the outline is then taken from pendingOutline. Clearing that field means a
                // value left from this call can't feed a later miss.
                w2.l_2.r(this, ObserverCallback(29, this, scope))
                pendingOutline.also {
                    pendingOutline = null
                }
            }
            // The key is refreshed on hits and misses alike. It is stored before the null check,
            // so a null b is cached and the b!! below throws.
            cachedOutline = b
            cachedSize = drawScope.d()
            layoutDirection = scope.layoutDirection
            cachedBorder = border
            b!!
            // A single fill value is shared by every color and image call below.
            val fill = f2.g.b
            if (!d2.v_2.c(color, d2.v_2.g)) {
                val color = color
                when (b) {
                    is d2.j0_2 -> {
                        val rect = b.f
                        val left = rect.a
                        val top = rect.b
                        h0r(scope, color, rect, left, top, fill)
                    }
                    is d2.k0_2 -> {
                        val borderPath = b.g
                        // A path already present in g takes precedence; only when it is null is
                        // the geometry rebuilt from the round rect f.
                        if (borderPath != null) {
                            scope.f(borderPath, color, 1F, fill)
                        } else {
                            val roundRect = b.f
                            // Reads the high 32 bits of h as a float. For example, h =
                            // 0x4080000040800000 gives 4.0f.
                            val radius = Float.fromBits((roundRect.h shr 32).toInt())
                            val left = roundRect.a
                            val top = roundRect.b
                            // Packs two floats into one Long, left in the high half and top in the
                            // low half. Left 1f and top 2f give 0x3F80000040000000. The mask stops
                            // a negative top's sign-extended bits from overwriting left.
                            val topLeft = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                            val width = roundRect.b()
                            val height = roundRect.a()
                            // Width and height are packed like topLeft. The radius goes into both
                            // halves, so both of its components equal the high half of h.
                            scope.P(
                                color,
                                topLeft,
                                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL),
                                (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
                                fill
                            )
                        }
                    }
                    is d2.i0_2 -> {
                        scope.f(b.f, color, 1F, fill)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Runs even when the color step was skipped, and uses the same outline b.
            val image = image
            if (image != null) {
                val alpha = alpha
                when (b) {
                    is d2.j0_2 -> {
                        val rect = b.f
                        val left = rect.a
                        val top = rect.b
                        scope.a0(
                            image,
                            (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL),
                            d2.c0_2.v(rect),
                            alpha,
                            fill
                        )
                    }
                    is d2.k0_2 -> {
                        // This mirrors the color branch: a non-null g goes straight to scope.k,
                        // and a null g falls back to the round rect's packed geometry.
                        val border2 = b.g
                        if (border2 == null) {
                            val roundRect = b.f
                            val radius = Float.fromBits((roundRect.h shr 32).toInt())
                            val left = roundRect.a
                            val top = roundRect.b
                            val topLeft = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                            val width = roundRect.b()
                            val height = roundRect.a()
                            scope.e(
                                image,
                                topLeft,
                                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL),
                                (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
                                alpha,
                                fill
                            )
                        } else {
                            scope.k(border2, image, alpha, fill, 3)
                        }
                    }
                    is d2.i0_2 -> {
                        scope.k(b.f, image, alpha, fill, 3)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        // Reached on both the identity path and the outline path.
        scope.b()
    }

    // Fills a rectangle outline at the rect's top-left corner with the given color
    private fun h0r(scope: w2.h0_2, color: Long, rect: c2.c_2, left: Float, top: Float, fill: f2.g) {
        // The only caller passes rect.a and rect.b as left and top, so the packed corner comes
        // from the same rect as d2.c0_2.v(rect).
        scope.r(
            color,
            (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL),
            d2.c0_2.v(rect),
            1F,
            fill,
            null,
            3
        )
    }
}
