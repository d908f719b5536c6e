package app.ui.components

/**
 * Draws a vertically centred rounded track across the full width and a second rounded bar
 * covering [heightFraction] of that width on top of it.
 */
class StripeDrawer(
    private val stripeWidth: Float,
    private val gapWidth: Float,
    private val heightFraction: Float,
    private val colorA: Long,
    private val colorB: Long
) : (f2.e_2) -> Unit {
    override fun invoke(drawScope: f2.e_2) {
        val cornerRadius = drawScope.Z(stripeWidth)
        val barHeight = drawScope.Z(gapWidth)
        // The size packs the width in the high 32 bits and the height in the low 32. topPadding
        // centres the bar vertically: a height of 20 and a bar of 4 give 8.
        val topPadding = (java.lang.Float.intBitsToFloat((drawScope.d() and 0xffffffffL).toInt()) - barHeight) / 2.0f
        // Despite its name, this is the fill width. For example, 300 × 0.25 = 75.
        val stripeHeight = java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt()) * heightFraction

        // Offsets, sizes and corner radii are two floats packed into one long (x high, y low)
        val trackOffset = (java.lang.Float.floatToRawIntBits(topPadding).toLong() and 0xffffffffL) or
            (java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32)
        // The track spans the full canvas width.
        val trackWidth = java.lang.Float.floatToRawIntBits(java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt())).toLong()
        val trackSize = (java.lang.Float.floatToRawIntBits(barHeight).toLong() and 0xffffffffL) or (trackWidth shl 32)
        // The same radius is used on both axes, so the corners are circular.
        val trackCorner = (java.lang.Float.floatToRawIntBits(cornerRadius).toLong() and 0xffffffffL) or
            (java.lang.Float.floatToRawIntBits(cornerRadius).toLong() shl 32)
        // The track is drawn first so the fill is painted over it. Both share the same offset, so
        // the fill starts at the left edge of the track.
        f2.e_2.Q(drawScope, colorA, trackOffset, trackSize, trackCorner, 240)

        val fillOffset = (java.lang.Float.floatToRawIntBits(topPadding).toLong() and 0xffffffffL) or
            (java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32)
        val fillSize = (java.lang.Float.floatToRawIntBits(barHeight).toLong() and 0xffffffffL) or
            (java.lang.Float.floatToRawIntBits(stripeHeight).toLong() shl 32)
        val fillCorner = (java.lang.Float.floatToRawIntBits(cornerRadius).toLong() and 0xffffffffL) or
            (java.lang.Float.floatToRawIntBits(cornerRadius).toLong() shl 32)
        f2.e_2.Q(drawScope, colorB, fillOffset, fillSize, fillCorner, 240)
    }
}
