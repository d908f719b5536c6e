/*
 * Implements a three-argument composable function whose behavior depends on kind. Kind 0 builds a
 * height bound from minLines and maxLines: it reads three values through the composer, caches a
 * resolved style, a typeface state and the measured heights of one and two sample lines in
 * composer slots, and applies the derived heights through d2_2.f. Any other kind draws an image
 * sized 24 whose painter and description come from the resource ids held in minLines and maxLines,
 * and calls skipToGroupEnd when nothing requires redrawing.
 */
package app.compose.text

import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import f0.d2_2
import h1.x2_2

/**
 * This class dispatches different lambdas based on the "kind"
 * constructor parameter.
 */
class ViewportLambda(
    val minLines: Int,
    val maxLines: Int,
    val value: Any,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(
        wrapInfo: Any?,
        it: Any?,
        m1: Any?,
    ): Any? {
        return when (kind) {
            0 -> {
                val value = this.value as h3.q0_2
                val it = it as Composer
                // Both branches below call p(false) after this W call, so the calls stay matched
                // whichever path runs.
                it.W(408240218)
                LineLimits.validate(minLines, maxLines)
                var modifier: Modifier = Modifier
                // minLines 1 with maxLines Int.MAX_VALUE means no bound, so the modifier stays
                // Modifier.
                if (minLines == 1 && maxLines == Int.MAX_VALUE) {
                    // skip computations that are useless in this case
                    it.p(false)
                } else {
                    val density = it.j(x2.i1_2.h) as t3.c_2
                    val fontFamilyResolver = it.j(x2.i1_2.k) as l3.h_2
                    val layoutDirection = it.j(x2.i1_2.n) as t3.m_2
                    val empty = Composer.Empty
                    // Each cached value follows one pattern: the results of f and d form a change
                    // flag, L() reads the stored slot, and the value is recomputed and stored with
                    // h0 when the flag is set or the slot still holds Composer.Empty; or rather
                    // than || makes every f and d call run each time.
                    val styleChanged = it.f(value) or it.d(layoutDirection.ordinal)
                    var resolved = it.L()
                    if (styleChanged || resolved === empty) {
                        resolved = h3.g0_2.h(value, layoutDirection)
                        it.h0(resolved)
                    }
                    val result = resolved as h3.q0_2
                    val typefaceChanged = it.f(fontFamilyResolver) or it.f(result)
                    var typefaceState = it.L()
                    if (typefaceChanged || typefaceState === empty) {
                        val defaultSpanStyle = result.a
                        // Defaults apply where the style leaves fields unset: l3.s_2.f for c, 0
                        // for d's a and 65535 for e's a.
                        typefaceState = (fontFamilyResolver as l3.j).b(
                            defaultSpanStyle.f,
                            defaultSpanStyle.c ?: l3.s_2.f,
                            defaultSpanStyle.d?.a ?: 0,
                            defaultSpanStyle.e?.a ?: 65535,
                        )
                        it.h0(typefaceState)
                    }
                    val typeface = typefaceState as x2_2
                    val typefaceValue = typeface.value
                    val baseChanged = it.f(density) or it.f(fontFamilyResolver) or it.f(value) or
                            it.d(layoutDirection.ordinal)
                    val singleLineChanged = it.f(typefaceValue) or baseChanged
                    var singleLine = it.L()
                    if (singleLineChanged || singleLine === empty) {
                        // Only the low 32 bits of the Long returned by compute are kept, measured
                        // on DefaultTextSize.sample with a line count of 1.
                        singleLine = (DefaultTextSize.compute(
                            result,
                            density,
                            fontFamilyResolver,
                            DefaultTextSize.sample,
                            1
                        ) and 0xffffffffL).toInt()
                        it.h0(singleLine)
                    }
                    val baseline = (singleLine as Number).toInt()
                    val typefaceValueAgain = typeface.value
                    val densityChanged = it.f(density) or it.f(fontFamilyResolver)
                    val twoLinesChanged = it.f(value) or densityChanged or it.d(layoutDirection.ordinal) or
                            it.f(typefaceValueAgain)
                    var twoLines = it.L()
                    if (twoLinesChanged || twoLines === empty) {
                        val placeholders = DefaultTextSize.sample
                        // Same measurement on the sample repeated on two lines joined by a
                        // newline, with a line count of 2.
                        twoLines = (DefaultTextSize.compute(
                            result,
                            density,
                            fontFamilyResolver,
                            placeholders + "\n" + placeholders,
                            2
                        ) and 0xffffffffL).toInt()
                        it.h0(twoLines)
                    }
                    // The height one extra line adds, e.g. 40 for two lines and 22 for one give
                    // 18.
                    val lineHeight = (twoLines as Number).toInt() - baseline
                    // With minLines 3, lineHeight 18 and baseline 22 the minimum is 2*18+22 = 58;
                    // minLines 1 leaves no minimum, which becomes NaN below.
                    val additionalHeightToAdd = if (minLines == 1) {
                        null
                    } else {
                        ((minLines - 1) * lineHeight) + baseline
                    }
                    // Likewise maxLines 5 gives 4*18+22 = 94, and Int.MAX_VALUE leaves no maximum.
                    val finalAdditionalHeightToAdd = if (maxLines == Int.MAX_VALUE) {
                        null
                    } else {
                        ((maxLines - 1) * lineHeight) + baseline
                    }
                    // Each height present is converted with density.M; a missing bound is passed
                    // as Float.NaN.
                    modifier = d2_2.f(
                        modifier,
                        additionalHeightToAdd?.let { height -> density.M(height) } ?: Float.NaN,
                        finalAdditionalHeightToAdd?.let { height -> density.M(height) } ?: Float.NaN
                    )
                    it.p(false)
                }
                modifier
            }

            else -> {
                val style = value as e1.a_2
                val changed = it as Composer
                val m1 = m1 as Int
                // m1 16 masks to 16 and allows skipping, while m1 17 masks to 17 and forces
                // drawing; drawing also happens whenever the composer is not skipping.
                val changedInstance = (m1 and 0x11) != 16
                if ((changedInstance || !changed.skipping)) {
                    // In this branch minLines and maxLines are used as painter and string resource
                    // ids, not as line counts.
                    val painter = changed.compose { painterResource(minLines) }
                    val description = changed.compose { stringResource(maxLines) }
                    val size = d2_2.i(Modifier, 24)
                    z.n_2.c(
                        painter,
                        description,
                        size,
                        null,
                        null,
                        0.0f,
                        d2.m_2(5, style.b),
                        changed,
                        392,
                        56
                    )
                } else {
                    changed.skipToGroupEnd()
                }
                Unit
            }
        }
    }

}
