/*
 * Runs one of several composable bodies, modifier builders and plain callbacks through the single
 * three-argument method `a`, choosing the branch by `kind` and casting `captured` and the three
 * arguments to the types that branch expects. Composable branches receive a Composer as the second
 * argument and the change flags as the third, and they return Unit after emitting nodes or
 * skipping. Modifier branches return a new Modifier chain, kind 10 returns a Boolean, and kind 4
 * returns the result of `u0_2.j0`. Kind 3 links two branches: it keeps a remembered `o0.k1_2` up
 * to date and wraps it in a new ComposeBlock of kind 4, which reads that object's packed size on
 * each call.
 */
package app.detail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import app.artwork.ChannelSizes
import app.brush.Gradients
import app.detail2.OfflineComposablesKt
import app.effects.CallbackEffects
import app.channels2.LambdaDispatcher
import app.channelpage.UpcomingEventState
import app.fonts.Fonts
import app.gradient.StateUpdateLambda
import app.header.PlaylistHeaderContent
import app.icons.IconRes
import app.playback.content.OfflineTrack
import app.playlists.Playlist
import app.slice.DetailSliceContent
import app.slice.SliceColor
import app.text.TextStyleExtensions
import app.theme.ColorRes
import app.ui.ComposableBlocks
import app.ui.components.IconButtonData
import app.ui.ImageComposables
import app.ui.ModifierSingletons
import com.obrezo.jr.R
import e1.j2_2
import f0.a0_2
import f0.d1_2
import f0.d2_2
import f0.w0_2
import f0.w1_2
import f0.z1_2
import h1.b1_2
import h1.x2_2
import h3.g0_2
import h3.p0_2
import h3.q0_2
import app.compose.text.e0_2
import app.compose.text.z0_2
import p1.i_2
import u2.r0_2
import u2.u0_2
import x2.i1_2
import app.border.m0_2
import z0.f0_2
import z0.t0_2

/**
 * Shared body of several composable and callback lambdas; [kind] selects which one runs.
 */
class ComposeBlock(
    val captured: Any?,
    val kind: Int,
) : yx.c_2 {

    /**
     * Builds a kind-6 block whose captured value is `mutex`, so calling `a` runs the branch that
     * resets `sy.c_2.v` and calls `d(null)` on it.
     */
    constructor(mutex: sy.c_2, waiter: sy.b_2) : this(mutex, 6)

    /**
     * Entry point for every kind. The meaning of p1, p2 and p3 depends on `kind`, and each cast
     * throws ClassCastException if a caller passes arguments meant for another kind. The return
     * type varies by branch: Unit, a Modifier, a Boolean, or the value from `u0_2.j0`.
     */
    override fun a(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        // The Modifier companion is the empty chain, used as the base of every new modifier built
        // below.
        val emptyModifier = Modifier
        // Each composer.rememberedValue() result is compared by identity with this value to find a slot not yet
        // filled, which is then stored with h0.
        val emptyValue = Composer.Empty
        // Any kind outside 0 to 12, negative values included, falls into the final else branch.
        when (kind) {
            0 -> {
                val playlist = captured as Playlist
                val rememberGroup = p1 as w0_2
                val composer = p2 as Composer
                val index = (p3 as Int)
                // The body is skipped only when bit 0 is clear, bit 4 is set and the composer is
                // skipping. For example, flags 16 give 16 & 0x11 = 16, so the body can be skipped,
                // while flags 17 give 17 and the tags are drawn.
                val mightChange = (index and 0x11) != 16
                if ((mightChange || !composer.skipping)) {
                    val tags = playlist.tags
                    // The null and non-null cases open groups with distinct keys so composition
                    // never matches one shape's slots against the other's. A null list emits an
                    // empty group, and both cases are closed by the single endReplaceGroup after
                    // this if.
                    if (tags == null) {
                        composer.startReplaceGroup(2089381503)
                    } else {
                        composer.startReplaceGroup(2089381504)
                        var i = 0
                        // Tags are drawn in list order, one `playlistTag` call each. An empty list
                        // opens and closes the group with nothing inside.
                        while (i < tags.size) {
                            val tag = tags[i]
                            i++
                            PlaylistDetailContent.playlistTag(
                                tag,
                                null,
                                composer,
                                0,
                            )
                        }
                    }
                    composer.endReplaceGroup()
                } else {
                    // Reuses the output from the previous composition instead of re-emitting the
                    // tags.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val offlineTrack = captured as OfflineTrack
                val rememberGroup = p1 as a0_2
                val composer = p2 as Composer
                val dirty = (p3 as Int)
                var effectiveDirty = dirty
                // When neither bit 1 nor bit 2 is set, one of them is filled in from
                // composer.changed(rememberGroup): 0b100 when it returns true, 0b010 otherwise.
                if ((dirty and 0b110) == 0) {
                    effectiveDirty = dirty or (if (composer.changed(rememberGroup)) 0b100 else 0b010)
                }

                // The body is skipped only when bits 1 and 4 are set, bit 0 is clear and the
                // composer is skipping. For example, flags 0 with `changed` returning false become
                // 0b010 = 2, and 2 & 0x13 = 2 is not 18, so the row is drawn.
                val mightChange = (effectiveDirty and 0x13) != 18
                if ((mightChange || !composer.skipping)) {
                    DetailSliceContent.spacer(
                        0f,
                        composer,
                        0,
                    )

                    // Half of the shared spacing is used three times: as the header argument, as
                    // the row spacer, and as the width of the spacer between the text column and
                    // the label column.
                    val halfSpacing = OfflineComposablesKt.spacing / 2
                    // The flags passed on keep bits 1 to 3 of the effective flags and always set
                    // bits 4 and 5. For example, effective flags 2 give (2 & 14) | 48 = 50.
                    PlaylistHeaderContent.playlistHeader(
                        rememberGroup,
                        halfSpacing,
                        composer,
                        (effectiveDirty and 0b1110 or 0b110000),
                    )

                    // Row: artwork, text column, trailing label column
                    val rowAlignment = w1.c_2.C
                    val startArrangement = f0.j.a
                    val rowPolicy = w1_2.a(startArrangement, rowAlignment, composer, 48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(emptyModifier)
                    val nodeFactory = LayoutNodes.factory()
                    // Emits the outer row node. A new node is created only while inserting;
                    // otherwise the existing node is reused, and its policy, locals, key hash and
                    // modifier are set again in that order. The last endNode of this branch closes
                    // this row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, rowPolicy)
                    LayoutNodes.setLocals(composer, rowLocals)
                    val setHash = w2.g.g
                    LayoutNodes.setKeyHash(composer, rowHash)
                    val applyDeferred = w2.g.h
                    LayoutNodes.setModifier(composer, rowModifier)

                    // The same size is used for the image modifier and for the `artworkImage` size
                    // argument, so both stay in step if it changes.
                    val artworkSize = 30f
                    ImageComposables.artworkImage(
                        d2_2.i(emptyModifier, artworkSize),
                        offlineTrack,
                        null,
                        listOf(ChannelSizes.DEFAULT),
                        0,
                        null,
                        null,
                        artworkSize,
                        composer,
                        12782598,
                        84,
                    )
                    PlaylistHeaderContent.rowSpacer(halfSpacing, composer, 54)

                    // Column taking the remaining width
                    val columnModifier = z1_2.a(emptyModifier)
                    val topArrangement = f0.j.c
                    val columnPolicy = f0.y_2.a(topArrangement, w1.c_2.E, composer, 0)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val materializedColumn = composer.materialize(columnModifier)
                    // Opens the text column inside the row. It stays open until the second of the
                    // two consecutive endNode calls after the id label.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, columnPolicy)
                    LayoutNodes.setLocals(composer, columnLocals)
                    LayoutNodes.setKeyHash(composer, columnHash)
                    LayoutNodes.setModifier(composer, materializedColumn)
                    DetailSliceContent.sliceText(
                        t6.c_2.k(offlineTrack.artistName, " - ", offlineTrack.title),
                        null,
                        composer,
                        0,
                    )

                    // Opens the inner details row inside the text column, holding the optional
                    // length with its separator and the id. The first of the two following endNode
                    // calls closes it.
                    val detailsPolicy = w1_2.a(startArrangement, w1.c_2.B, composer, 0)
                    val detailsHash = composer.compoundKeyHash
                    val detailsLocals = composer.currentCompositionLocalMap
                    val detailsModifier = composer.materialize(emptyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, detailsPolicy)
                    LayoutNodes.setLocals(composer, detailsLocals)
                    LayoutNodes.setKeyHash(composer, detailsHash)
                    LayoutNodes.setModifier(composer, detailsModifier)
                    val length = offlineTrack.length
                    // A null length opens and closes an empty group with its own key, so no length
                    // label and no separator are shown. Otherwise the formatted length comes
                    // first, followed by a separator before the id.
                    if (length == null) {
                        composer.startReplaceGroup(752307013)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(752307014)
                        OfflineComposablesKt.labeledValue(
                            "length",
                            OfflineComposablesKt.formatDuration(length),
                            composer,
                            54,
                        )
                        DetailSliceContent.separator(composer, 6)
                        composer.endReplaceGroup()
                    }
                    // Unlike the length, the id label is shown in every composition of this
                    // branch.
                    OfflineComposablesKt.labeledValue("id", offlineTrack.id.toString(), composer, 54)
                    composer.endNode()
                    composer.endNode()

                    // Adds a spacer between the text column and the trailing label column, sized
                    // from `halfSpacing` through `d2_2.b`.
                    f0.d_2.g(composer, d2_2.b(emptyModifier, halfSpacing, 0f, 2))

                    // Trailing column with the state label
                    val labelModifier = f0.d_2.F(emptyModifier, d1_2.Max)
                    val labelPolicy = f0.y_2.a(topArrangement, w1.c_2.G, composer, 48)
                    val labelHash = composer.compoundKeyHash
                    val labelLocals = composer.currentCompositionLocalMap
                    val materializedLabel = composer.materialize(labelModifier)
                    // Opens the trailing label column. The first of the final two endNode calls
                    // closes it, and the second closes the outer row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, labelPolicy)
                    LayoutNodes.setLocals(composer, labelLocals)
                    LayoutNodes.setKeyHash(composer, labelHash)
                    LayoutNodes.setModifier(composer, materializedLabel)
                    // Shows the state enum constant's name in brackets; a constant named DONE
                    // reads "[DONE]". The style is built in two steps: the inner `q0_2.a` call
                    // applies the label font and the small-label text size to the current text
                    // style, and the outer call sets the dim slice color.
                    j2_2.a(
                        a0.m_2.h("[", offlineTrack.state.name, "]"),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        s3.k_2(6),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        q0_2.a(
                            q0_2.a(
                                TextStyleExtensions.withFont(composer.consume(j2_2.a) as q0_2, Fonts.labelFont),
                                0L,
                                ImageComposables.textSizeResource(
                                    R.dimen.textstyle__label_small__textsize,
                                    composer,
                                    0,
                                ),
                                null,
                                null,
                                0L,
                                0L,
                                null,
                                null,
                                16777213,
                            ),
                            SliceColor.DIM_TEXT.color(composer),
                            0L,
                            null,
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            16777214,
                        ),
                        composer,
                        0,
                        0,
                        130046,
                    )
                    // Without extra info, a group with a different key is still opened. Both cases
                    // share the endReplaceGroup that follows, so group nesting stays balanced.
                    if (offlineTrack.hasExtraInfo) {
                        composer.startReplaceGroup(1520544099)
                        OfflineComposablesKt.extraInfoText(offlineTrack.extraInfo, composer, 0)
                    } else {
                        composer.startReplaceGroup(-107739550)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                (captured as LambdaDispatcher).invoke(p1 as Throwable)
                return Unit
            }

            3 -> {
                val item = captured as q0_2
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Int)
                // This branch reads remembered slots in a fixed order: style, typeface, layout
                // object, then the kind-4 block. The slots are positional, so the order of these
                // `rememberedValue` calls must stay the same in every composition.
                composer.startReplaceGroup(1582736677)
                val density = composer.consume(i1_2.h) as t3.c_2
                val fontFamilyResolver = composer.consume(i1_2.k) as l3.h_2
                val layoutDirection = composer.consume(i1_2.n) as t3.m_2
                // Layout direction is compared through its ordinal, so the resolved style is
                // rebuilt only when the item or the direction actually changes.
                val styleChanged = composer.changed(item) or composer.changed(layoutDirection.ordinal)
                var rememberedStyle = composer.rememberedValue()
                if (styleChanged || rememberedStyle === emptyValue) {
                    rememberedStyle = g0_2.h(item, layoutDirection)
                    composer.updateRememberedValue(rememberedStyle)
                }
                val resolvedStyle = rememberedStyle as q0_2
                val resolverChanged = composer.changed(fontFamilyResolver) or composer.changed(resolvedStyle)
                var rememberedTypeface = composer.rememberedValue()
                // The typeface is resolved again when the resolver or the resolved style changes.
                // Missing weight, style or synthesis values fall back to the defaults shown before
                // being passed to the resolver.
                if (resolverChanged || rememberedTypeface === emptyValue) {
                    val spanStyle = resolvedStyle.a
                    val fontFamily = spanStyle.f
                    val fontWeight = spanStyle.c ?: l3.s_2.f
                    val fontStyle = spanStyle.d?.a ?: 0
                    val fontSynthesis = spanStyle.e?.a ?: 65535
                    rememberedTypeface = (fontFamilyResolver as l3.j).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
                    composer.updateRememberedValue(rememberedTypeface)
                }
                val typefaceState = rememberedTypeface as x2_2
                var rememberedLayout = composer.rememberedValue()
                // The layout object is created once per slot and filled from `item` rather than
                // `resolvedStyle`. If the two differ, the check below updates it in that same
                // composition.
                if (rememberedLayout === emptyValue) {
                    val typeface = typefaceState.getValue()
                    val newLayout = o0.k1_2()
                    rememberedLayout = newLayout
                    newLayout.a = layoutDirection
                    newLayout.b = density
                    newLayout.c = fontFamilyResolver
                    newLayout.d = item
                    newLayout.e = typeface
                    newLayout.f = z0_2.b(item, density, fontFamilyResolver)
                    composer.updateRememberedValue(rememberedLayout)
                }
                val layoutState = rememberedLayout as o0.k1_2
                // The typeface is read from its state holder in each composition, so a newly
                // loaded typeface reaches the comparison below.
                val typeface = typefaceState.getValue()
                // Recompute the minimum size only when one of its inputs changed
                if (layoutDirection != layoutState.a || density != layoutState.b ||
                    fontFamilyResolver != layoutState.c || resolvedStyle != layoutState.d ||
                    typeface != layoutState.e
                ) {
                    layoutState.a = layoutDirection
                    layoutState.b = density
                    layoutState.c = fontFamilyResolver
                    layoutState.d = resolvedStyle
                    layoutState.e = typeface
                    layoutState.f = z0_2.b(resolvedStyle, density, fontFamilyResolver)
                }
                // `layoutState` is the same remembered instance mutated in place, so a new kind-4
                // block is created only when the instance itself differs. The existing block still
                // sees new sizes because it reads `state.f` each time it runs.
                val layoutChanged = composer.changedInstance(layoutState)
                var rememberedMeasure = composer.rememberedValue()
                if (layoutChanged || rememberedMeasure === emptyValue) {
                    rememberedMeasure = ComposeBlock(layoutState, 4)
                    composer.updateRememberedValue(rememberedMeasure)
                }
                // The resulting chain starts from `emptyModifier` and carries the kind-4 block
                // through `u2.z_2.l`.
                val source = u2.z_2.l(emptyModifier, rememberedMeasure as yx.c_2)
                composer.endReplaceGroup()
                return source
            }

            4 -> {
                // Here p1, p2 and p3 are a `u0_2` scope, a `r0_2` and a `t3.a_2`. `D` is called
                // with a copy of the incoming constraints whose lower bounds are raised to the
                // stored size, and the returned object's `a` and `b` values are passed to `j0`.
                val state = captured as o0.k1_2
                val measureScope = p1 as u0_2
                val measurable = p2 as r0_2
                val constraints = p3 as t3.a_2
                // Packed minimum size: width in the high 32 bits, height in the low 32 bits
                val minSize = state.f
                val constraintsValue = constraints.a
                val minWidth = t3.a_2.j(constraintsValue)
                val bounds = constraints.a
                // Each half of the packed size is clamped into the matching incoming range. For
                // example, a stored width of 120 with a range of 0 to 100 becomes 100. `coerceIn`
                // throws IllegalArgumentException if a range's lower end exceeds its upper end.
                val placeable = measurable.D(
                    t3.a_2.a(
                        constraintsValue,
                        (minSize shr 32).toInt().coerceIn(minWidth, t3.a_2.h(bounds)),
                        0,
                        (minSize and 0xffffffffL).toInt().coerceIn(t3.a_2.i(bounds), t3.a_2.g(bounds)),
                        0,
                        10,
                    ),
                )
                return u0_2.j0(measureScope, placeable.a, placeable.b, f0.l_2(placeable, 6))
            }

            5 -> {
                // The captured array holds pairs of a numeric position and a `d2.v_2` color. Width
                // and height start at 1.0 and are updated by the remembered `StateUpdateLambda`
                // attached through `u2.z_2.n`.
                val colors = captured as Array<Pair<*, *>>
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Int)
                composer.startReplaceGroup(-487535812)
                var rememberedWidth = composer.rememberedValue()
                if (rememberedWidth === emptyValue) {
                    rememberedWidth = androidx.compose.runtime.d_2.e(1.0f)
                    composer.updateRememberedValue(rememberedWidth)
                }
                val width = rememberedWidth as h1.j2_2
                var rememberedHeight = composer.rememberedValue()
                if (rememberedHeight === emptyValue) {
                    rememberedHeight = androidx.compose.runtime.d_2.e(1.0f)
                    composer.updateRememberedValue(rememberedHeight)
                }
                val height = rememberedHeight as h1.j2_2
                // Gradient end points, each packed as two float bit patterns in one Long
                val startX = width.k() / 2.0f - height.k() / 2.0f
                val startY = -(width.k() - height.k()) / 2.0f
                val start = (startX.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
                val halfWidth = width.k() / 2.0f
                val endX = height.k() / 2.0f + halfWidth
                val currentHeight = height.k()
                val endY = (width.k() - height.k()) / 2.0f + currentHeight
                val end = (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
                val widthValue = width.k()
                val heightValue = height.k()
                val angle = Math.atan((heightValue / widthValue).toDouble()).toFloat()
                val exponent = 2.0
                val diagonal = Math.sqrt(
                    (
                        Math.pow(widthValue.toDouble(), exponent).toFloat() +
                            Math.pow(heightValue.toDouble(), exponent).toFloat()
                        ).toDouble(),
                ).toFloat()
                // Fraction of the gradient line that lies outside the visible area on each side
                val inset = (widthValue - heightValue) / 2 / Math.cos(angle.toDouble()).toFloat() / diagonal
                var rememberedListener = composer.rememberedValue()
                if (rememberedListener === emptyValue) {
                    rememberedListener = StateUpdateLambda(0, width, height)
                    composer.updateRememberedValue(rememberedListener)
                }
                val sized = u2.z_2.n(modifier, rememberedListener as Function1<Any?, Unit>)
                val colorStops = ArrayList<Pair<Float, d2.v_2>>(colors.size)
                // Each pair is cast, so a non-numeric first value or a second value that is not
                // `d2.v_2` throws ClassCastException. The list is pre-sized to the number of
                // pairs.
                for (pair in colors) {
                    val position = (pair.first as Number).toFloat()
                    val color = (pair.second as d2.v_2).a
                    // Positions are squeezed into the inner part of the line. With an inset of
                    // 0.25, a stop at 0 moves to 0.25, a stop at 1 moves to 0.75, and a stop at
                    // 0.5 stays at 0.5.
                    val scaledPosition = (1.0f - inset * 2.0f) * position + inset
                    val boxedColor = d2.v_2(color)
                    colorStops.add(Pair(scaledPosition, boxedColor))
                }
                val stopArray = colorStops.toTypedArray()
                // `copyOf` hands `linearGradient` its own array, not the one built above.
                val source = z.n_2.e(sized, Gradients.linearGradient(stopArray.copyOf(), start, end, 8), null, 6)
                composer.endReplaceGroup()
                return source
            }

            6 -> {
                // The static field `v` is reset on the mutex before `d(null)` is called, so `d`
                // runs with that field already null. The arguments are not read.
                val mutex = captured as sy.c_2
                sy.c_2.v.set(mutex, null)
                mutex.d(null)
                return Unit
            }

            7 -> {
                (captured as sy.g).b()
                return Unit
            }

            8 -> {
                val showState = captured as UpcomingEventState
                val rememberGroup = p1 as f0.u_2
                val composer = p2 as Composer
                val dirty = (p3 as Int)
                // Same skip rule as kind 0: the body is skipped only for flags with bit 4 set and
                // bit 0 clear while the composer is skipping.
                val mightChange = (dirty and 0x11) != 16
                if ((mightChange || !composer.skipping)) {
                    val show = showState.upcomingEvent.show
                    val columnModifier = f0.d_2.C(emptyModifier, 0f, 4f, 0f, 6f, 5)
                    val columnPolicy = f0.y_2.a(f0.j.c, w1.c_2.E, composer, 0)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val materializedColumn = composer.materialize(columnModifier)
                    val nodeFactory = LayoutNodes.factory()
                    // This branch emits a single column node, closed by the only endNode in this
                    // branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, columnPolicy)
                    LayoutNodes.setLocals(composer, columnLocals)
                    LayoutNodes.setKeyHash(composer, columnHash)
                    LayoutNodes.setModifier(composer, materializedColumn)
                    val name = show.name
                    // A null name or tagline is shown as an empty string, so the title and
                    // subtitle are always emitted.
                    ComposableBlocks.titleText(
                        name ?: "",
                        null,
                        1,
                        2,
                        false,
                        ColorRes.color(composer, R.color.component__content_list_item__title),
                        composer,
                        27648,
                        38,
                    )

                    val albumsTagline = show.artistsTagline
                    ComposableBlocks.subtitleText(
                        albumsTagline ?: "",
                        null,
                        0,
                        1,
                        2,
                        ColorRes.color(composer, R.color.component__content_list_item__subtitle),
                        false,
                        null,
                        composer,
                        27648,
                        198,
                    )
                    f0.d_2.g(composer, a0_2.a(emptyModifier))

                    val artists = show.artists
                    // The artist label is derived only when the artists value is non-null. The
                    // channel name is taken from the first channel, if any, and may be null even
                    // when the label is not.
                    val artistLabel = if (artists != null) lx.b0_2.F(artists) as String? else null
                    var channelName: String? = null
                    val firstChannel = show.firstChannel()
                    if (firstChannel != null) {
                        channelName = firstChannel.name
                    }
                    // Without an artist label, an empty group with its own key is emitted.
                    // Otherwise the label and channel name are captured together into the content
                    // passed to `styledContent`.
                    if (artistLabel == null) {
                        composer.startReplaceGroup(-146315442)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-146315441)
                        ComposableBlocks.styledContent(
                            null,
                            ColorRes.color(composer, R.color.component__content_list_item__subtitle),
                            1,
                            2,
                            i_2.c(-525832716, a0.i_2(12, artistLabel, channelName), composer),
                            composer,
                            224256,
                        )
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                val state = captured as b1_2
                val scope = p1 as w.k_2
                val composer = p2 as Composer
                (p3 as Int)
                // The callback is rebuilt whenever `state` changes, so `CallbackEffects.register`
                // always receives a callback bound to the current state.
                val stateChanged = composer.changed(state)
                var rememberedCallback = composer.rememberedValue()
                if (stateChanged || rememberedCallback === emptyValue) {
                    rememberedCallback = h0.j(state, 9)
                    composer.updateRememberedValue(rememberedCallback)
                }
                CallbackEffects.register(rememberedCallback as Function0<Unit>, composer, 0)
                return Unit
            }

            10 -> {
                // p1 and p2 are offsets. When p3 is false, both are first mapped through `N.j`.
                // The result is true only when `L` is set, the offsets differ from the current
                // selection and both lie within the text; every other case returns false.
                val selectionState = captured as x0.g
                var start = p1 as Int
                var end = p2 as Int
                val isOriginalOffset = p3 as Boolean
                if (!isOriginalOffset) {
                    start = selectionState.N.j(start)
                }
                if (!isOriginalOffset) {
                    end = selectionState.N.j(end)
                }
                var handled = true
                if (selectionState.L) {
                    // Current selection, packed as start in the high and end in the low 32 bits
                    val selection = selectionState.J.b
                    val rangeDefault = p0_2.c
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Comparing the min and max lets reversed offsets, with start after end,
                        // pass the bounds check. For example, (4, 1) is accepted for text of
                        // length 5.
                        if (Math.min(start, end) >= 0 && Math.max(start, end) <= selectionState.J.a.b.length) {
                            // For text of length 5, a current selection of 2..2, and (1, 4, false)
                            // where `N.j` returns its argument: the offsets differ and are in
                            // range, the range is not empty, so `O.j(true)` runs, a new value with
                            // range 1..4 is sent, and true is returned.
                            if (!isOriginalOffset && start != end) {
                                selectionState.O.j(true)
                            } else {
                                val manager = selectionState.O
                                manager.v(false)
                                manager.s(e0_2.None)
                            }
                            val onValueChange = selectionState.K.v
                            val text = selectionState.J.a
                            val range = g0_2.b(start, end)
                            onValueChange.invoke(m3.x_2(text, range, null))
                        } else {
                            // Out-of-range offsets reset the manager's flags in the same way a
                            // collapsed selection does, but no new value is sent.
                            val manager = selectionState.O
                            manager.v(false)
                            manager.s(e0_2.None)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }

            11 -> {
                var modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Int)
                composer.startReplaceGroup(2030062316)
                // A null captured key returns the incoming modifier unchanged. Otherwise the keyed
                // modifier is appended. Each case opens an inner group with its own key, and both
                // the inner and outer groups are closed before returning.
                if (captured != null) {
                    composer.startReplaceGroup(974734120)
                    modifier = modifier.e(
                        ModifierSingletons.keyedModifier.f(emptyModifier, captured, composer, 6) as Modifier,
                    )
                } else {
                    composer.startReplaceGroup(974735184)
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                return modifier
            }

            12 -> {
                val button = captured as IconButtonData
                val buttonScope = p1 as z1_2
                val rememberGroup = p2 as Composer
                val dirty = (p3 as Int)
                val mightChange = (dirty and 0x11) != 16
                // Here the Composer arrives as `rememberGroup`. The flags use the same skip rule
                // as kinds 0 and 8.
                if ((mightChange || !rememberGroup.skipping)) {
                    // The icon is drawn at `button.iconSizeDp`, tinted with the outer-icon color
                    // through the filter built by `d2.m_2`.
                    val ifNotNull = d2_2.i(emptyModifier, button.iconSizeDp)
                    val painterResource = IconRes.painter(button.icon, rememberGroup, 0)
                    val colorScheme = ColorRes.color(rememberGroup, R.color.component__winged_play_button__outer_icon)
                    val colorFilter = d2.m_2(5, colorScheme)
                    z.n_2.c(
                        painterResource,
                        button.contentDescription,
                        ifNotNull,
                        null,
                        null,
                        0f,
                        colorFilter,
                        rememberGroup,
                        8,
                        56,
                    )
                } else {
                    rememberGroup.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // The size state starts at `t3.l_2(0L)` and is created once. The center provider
                // is rebuilt when the state instance changes, and the size updater when the
                // density changes.
                val state = captured as z0.q0_2
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Int)
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(i1_2.h) as t3.c_2
                var rememberedSize = composer.rememberedValue()
                if (rememberedSize === emptyValue) {
                    rememberedSize = androidx.compose.runtime.d_2.i(t3.l_2(0L))
                    composer.updateRememberedValue(rememberedSize)
                }
                val sizeState = rememberedSize as b1_2
                val stateChanged = composer.changedInstance(state)
                var rememberedCenter = composer.rememberedValue()
                if (stateChanged || rememberedCenter === emptyValue) {
                    rememberedCenter = m0_2(2, state, sizeState)
                    composer.updateRememberedValue(rememberedCenter)
                }
                val centerProvider = rememberedCenter as Function0<*>
                val densityChanged = composer.changed(density)
                var rememberedUpdater = composer.rememberedValue()
                if (densityChanged || rememberedUpdater === emptyValue) {
                    rememberedUpdater = t0_2(density, sizeState, 0)
                    composer.updateRememberedValue(rememberedUpdater)
                }
                val sizeUpdater = rememberedUpdater as Function1<*, *>
                val defaultStyle = f0_2.a
                // Both remembered functions are captured together and applied to the incoming
                // modifier through `w1.a_2.a`. The group is closed before the new chain is
                // returned.
                val force = w1.a_2.a(modifier, a0.i_2(15, centerProvider, sizeUpdater))
                composer.endReplaceGroup()
                return force
            }
        }
    }
}
