/*
 * Seventeen bodies sit behind one a() entry point: variants 0 to 15 each have their own branch,
 * and any other variant falls through to the chip-list branch. Most branches take a Composer as
 * the second argument and an Int of changed flags as the third. They test those flags against
 * composer.skipping, then either emit UI or call skipToGroupEnd. Variant 4 is not composable: it
 * turns a velocity and two bounds into a Float. Variant 6 resolves a typeface from a style and
 * sets it as a span on a text range, and variant 15 returns a Modifier built from remembered
 * animation state. In every branch, rememberedValue calls read slots by position, so the order and
 * number of remember blocks must stay the same on every pass.
 */
package app.compose.screens

import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import actions.ClickAction
import android.graphics.Typeface
import android.text.Spannable
import artwork.ArtworkLoader
import app.dispatch.t1_2
import backgrounds.CellBackgrounds
import cells.CellItem
import cells.TitledItem
import com.obrezo.jr.R
import components.CommonComposables
import components.HeroDetails
import components.TextComposables
import connectivity.ConnectivityButtons
import connectivity.ConnectivityState
import content.ContentEntry
import d2.c0_2
import e1.p0_2
import entries.ChipItem
import entries.ListEntry
import f0.d2_2
import f0.s1_2
import f0.v_2
import f0.x_2
import h1.b1_2
import h1.x2_2
import h3.h0_2
import hero.HeroSections
import history.HistoryItem
import k0.y_2
import layouts.LayoutContent
import app.premium.plans.LayoutMeasurePolicy
import layouts.RemeasureCallback
import layouts.SemanticsBlock
import menus.TrackMenu
import rows.EntryRows
import sectionlists.SectionRows
import sections.SectionItem
import selection.ItemSelection
import tags.TagComposables
import u2.s0_2
import u2.z_2
import ua.s_2
import x2.i1_2
import app.paywall.w_2
import yx.c_2
import z3.q_2

/**
 * Holds several composable lambdas in one class; [variant] selects the body and
 * [primary] / [secondary] are the values it captured.
 */
class ComposeLambda : c_2 {
    /**
     * Set once at construction and read only by the when in a(), so one instance always runs the
     * same branch.
     */
    @JvmField
    val variant: Int

    /**
     * Its runtime type depends on variant. Variants 0, 1, 2, 3, 9, 10, 15 and the default hold a
     * Function1 here. The others hold a data object such as a Spannable, a CellItem, a String or a
     * List. Each branch casts it back, so a mismatched variant and value fails with
     * ClassCastException.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    constructor(variant: Int, primary: Any?, secondary: Any?) {
        // Stores the captured values in the same order the caller passes them.
        this.variant = variant
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The argument order here is (variant, secondary, function), and the function is stored in
     * primary. That is the field the callback-taking branches cast to Function1.
     */
    constructor(variant: Int, secondary: Any?, function: Function1<*, *>) {
        this.variant = variant
        this.secondary = secondary
        primary = function
    }

    /**
     * The meaning of first, second and third depends on variant. Composable branches read second
     * as the Composer and third as changed flags. Variants 4 and 6 use all three as plain data.
     * The result is Unit except for variant 4, which returns a Float, and variant 15, which
     * returns a Modifier.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(first: Any?, second: Any?, third: Any?): Any? {
        return when (variant) {
            0 -> {
                val builder = primary as Function1<Any?, Any?>
                val colors = secondary as a0.d_2
                val changed = third as Int
                // Worked example: changed 16 gives 16 and 0x11 = 16, so the body runs only when
                // composer.skipping is false. Changed 0, 1 or 17 give a value other than 16, so
                // the body always runs. The same test recurs in the other branches that read third
                // as an Int.
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    var remembered = composer.rememberedValue()
                    // A value is built and stored with h0 only when L() returns Composer.Empty, so later
                    // passes reuse the same instance.
                    if (remembered === Composer.Empty) {
                        remembered = a0.g()
                        composer.updateRememberedValue(remembered)
                    }
                    val scope = remembered as a0.g
                    // The scope object is remembered across passes, so it is emptied here. That
                    // way the builder fills scope.a from an empty state each time, and then
                    // scope.a(colors, ...) is called with what the builder left.
                    scope.a.clear()
                    builder.invoke(scope)
                    scope.a(colors, composer, 0)
                } else {
                    // When skipping, the remembered scope is left untouched and the builder is not
                    // invoked.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val checked = secondary as Boolean?
                val onToggle = primary as Function1<*, *>
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // The checked value may be null and is passed through as is. Every styling
                    // argument after the callback is a zero or null literal.
                    CommonComposables.Toggle(
                        checked, onToggle, null, false, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, 0L, 0L, 0L, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val entry = secondary as ListEntry
                val onClick = primary as Function1<*, *>
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    val modifier = d2_2.d(Modifier, 1.0f)
                    // The click action is rebuilt whenever the callback or the entry instance
                    // changes, so the row never keeps a lambda bound to a stale entry.
                    val argsChanged = composer.changed(onClick) or composer.changedInstance(entry)
                    var action = composer.rememberedValue()
                    if (argsChanged || action === Composer.Empty) {
                        action = ClickAction(8, onClick, entry)
                        composer.updateRememberedValue(action)
                    }
                    EntryRows.EntryRow(modifier, entry, action as Function0<*>, composer, 6)
                    // A divider in the common divider colour follows each row, inside the same
                    // skip check.
                    p0_2.c(null, 0.0f, s_2.h(composer, R.color.common__divider), composer, 0, 3)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val section = secondary as SectionItem
                val onClick = primary as Function1<*, *>
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    SectionRows.SectionRow(section, onClick, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val state = primary as y_2
                val layoutDirection = secondary as t3.m_2
                val velocity = first as Float
                var lowerBound = second as Float
                val upperBound = third as Float
                // The forward flag comes from nq.a2_2.D on the state and velocity. It is inverted
                // below when the orientation is not vertical and the layout direction is not Ltr,
                // so horizontal right-to-left layouts flip it.
                var forward = nq.a2_2.D(state, velocity)
                val orientation = state.l().e
                val vertical = t1_2.Vertical
                var mode = 0
                if (orientation != vertical && layoutDirection != t3.m_2.Ltr) {
                    if (!forward) {
                        forward = true
                    } else {
                        forward = false
                    }
                }
                val pageCount = state.l().b
                val offset: Float
                // When pageCount is 0, offset is forced to 0 instead of dividing by zero, which
                // would give Infinity or NaN for a Float.
                if (pageCount == 0) {
                    offset = 0.0f
                } else {
                    offset = nq.a2_2.n(state) / pageCount
                }
                // toInt truncates toward zero, so offset 2.7 gives fraction 0.7 and offset -1.3
                // gives -0.3. Later tests use the absolute value, so both signs behave the same.
                val fraction = offset - offset.toInt()
                val density = state.q
                // Mode stays 0 when |velocity| is below the threshold from density.Z. Otherwise
                // mode becomes 1 for positive velocity and 2 for negative.
                if (!(Math.abs(velocity) < density.Z(c0.k_2.a))) {
                    if (velocity > 0.0f) {
                        mode = 1
                    } else {
                        mode = 2
                    }
                }
                if (mode == 0) {
                    // The first test that applies decides useUpper. If |fraction| > 0.5, useUpper
                    // equals forward. Otherwise, if |offset| reaches the min of the density
                    // threshold and half of n(), divided by n(), useUpper is !forward. Otherwise
                    // the bound with the larger magnitude is skipped: with lowerBound -40 and
                    // upperBound 60, |-40| < |60|, so useUpper is false and -40 is returned.
                    val useUpper = if (Math.abs(fraction) > 0.5f) forward
                    else if (Math.abs(offset) >= Math.abs(Math.min(state.q.Z(k0.a0_2.a), state.n() / 2.0f) / state.n())) !forward
                    else !(Math.abs(lowerBound) < Math.abs(upperBound))
                    if (useUpper) {
                        lowerBound = upperBound
                    }
                } else if (mode != 1) {
                    if (mode != 2) {
                        lowerBound = 0.0f
                    }
                } else {
                    // Mode 1 (positive velocity) always returns upperBound, and mode 2 keeps
                    // lowerBound unchanged.
                    lowerBound = upperBound
                }
                lowerBound
            }
            5 -> {
                val padding = primary as s1_2
                val content = secondary as p1.d_2
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // Padding is applied to the outer modifier before the semantics block is added
                    // to it, at the z_2.a call.
                    val modifier = f0.d_2.x(Modifier, padding)
                    composer.startReplaceGroup(-1003410150)
                    composer.startReplaceGroup(212064437)
                    composer.endReplaceGroup()
                    // The density is read from the composition local and used only when the
                    // measurer is first created. A later density change does not rebuild the
                    // remembered measurer.
                    val density = composer.consume(i1_2.h) as t3.c_2
                    // Each remember block below fills the next positional slot in a fixed order:
                    // measurer, constraint set, flag, scope, tracker, policy, callback, semantics.
                    // Adding, removing or reordering one would shift every later slot.
                    var rememberedMeasurer = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (rememberedMeasurer === empty) {
                        rememberedMeasurer = q_2(density)
                        composer.updateRememberedValue(rememberedMeasurer)
                    }
                    val measurer = rememberedMeasurer as q_2
                    var rememberedSet = composer.rememberedValue()
                    if (rememberedSet === empty) {
                        rememberedSet = z3.j()
                        composer.updateRememberedValue(rememberedSet)
                    }
                    val constraintSet = rememberedSet as z3.j
                    var rememberedFlag = composer.rememberedValue()
                    if (rememberedFlag === empty) {
                        rememberedFlag = androidx.compose.runtime.d_2.i(false)
                        composer.updateRememberedValue(rememberedFlag)
                    }
                    // This remembered flag is handed to both the measure policy and the remeasure
                    // callback, so they share one object.
                    val remeasureRequested = rememberedFlag as b1_2
                    var rememberedScope = composer.rememberedValue()
                    if (rememberedScope === empty) {
                        rememberedScope = z3.l_2(constraintSet)
                        composer.updateRememberedValue(rememberedScope)
                    }
                    val layoutScope = rememberedScope as z3.l_2
                    var rememberedTracker = composer.rememberedValue()
                    if (rememberedTracker === empty) {
                        rememberedTracker = androidx.compose.runtime.d_2.h(Unit, h1.g.d)
                        composer.updateRememberedValue(rememberedTracker)
                    }
                    val contentTracker = rememberedTracker as b1_2
                    // Besides the measurer, composer.changed(257) is part of the rebuild condition for
                    // the measure policy.
                    val policyChanged = composer.changedInstance(measurer) or composer.changed(257)
                    var rememberedPolicy = composer.rememberedValue()
                    if (policyChanged || rememberedPolicy === empty) {
                        // Takes the content tracker, the measurer, the layout scope and the shared
                        // flag. The same tracker and constraint set are also passed to
                        // LayoutContent below.
                        val policy = LayoutMeasurePolicy(contentTracker, measurer, layoutScope, remeasureRequested, 3)
                        composer.updateRememberedValue(policy)
                        rememberedPolicy = policy
                    }
                    val measurePolicy = rememberedPolicy as s0_2
                    var rememberedCallback = composer.rememberedValue()
                    if (rememberedCallback === empty) {
                        rememberedCallback = RemeasureCallback(remeasureRequested, layoutScope, 3)
                        composer.updateRememberedValue(rememberedCallback)
                    }
                    val onHelpersChanged = rememberedCallback as Function0<*>
                    val measurerChanged = composer.changedInstance(measurer)
                    var rememberedSemantics = composer.rememberedValue()
                    // The semantics block is keyed only on the measurer instance, unlike the
                    // policy, which also checks changed(257).
                    if (measurerChanged || rememberedSemantics === empty) {
                        rememberedSemantics = SemanticsBlock(measurer, 3)
                        composer.updateRememberedValue(rememberedSemantics)
                    }
                    z_2.a(
                        e3.o_2.a(modifier, false, rememberedSemantics as Function1<*, *>),
                        p1.i_2.c(
                            1200550679,
                            LayoutContent(contentTracker, constraintSet, content, onHelpersChanged, 1),
                            composer
                        ),
                        measurePolicy, composer, 48
                    )
                    // Closes the outer group opened at startReplaceGroup(-1003410150). The inner
                    // group was already closed empty right after it opened, so the start and end
                    // calls balance.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val spannable = primary as Spannable
                val resolver = secondary as ha.a_2
                val style = first as h0_2
                val start = second as Int
                val end = third as Int
                val fontFamily = style.f
                val styleWeight = style.c
                // A null weight falls back to l3.s_2.f. A null font style or synthesis falls back
                // to 0 or 65535 read from the wrapped .a value.
                val fontWeight = if (styleWeight == null) l3.s_2.f else styleWeight
                val styleFontStyle = style.d
                val fontStyle = if (styleFontStyle != null) styleFontStyle.a else 0
                val styleSynthesis = style.e
                val fontSynthesis = if (styleSynthesis != null) styleSynthesis.a else 65535
                val intrinsics = resolver.b as p3.c_2
                val result = (intrinsics.e as l3.j).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface: Typeface
                // If the resolved value is an l3.e0_2, its .a is used directly as the Typeface.
                // Otherwise it is wrapped in cb.m_2 together with the previous intrinsics.B. The
                // wrapper is stored back into intrinsics.B before its .d is read, so the next
                // resolution sees this one as previous.
                if (result !is l3.e0_2) {
                    val previous = intrinsics.B
                    val holder = cb.m_2(result, previous)
                    intrinsics.B = holder
                    typeface = holder.d as Typeface
                } else {
                    typeface = result.a as Typeface
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of
                // [start, end) does not take on the typeface.
                spannable.setSpan(k3.b_2(typeface, 1), start, end, 33)
                Unit
            }
            7 -> {
                val item: TitledItem = primary as CellItem
                val onRemove = secondary as Function0<*>
                val scope = first as x_2
                var changed = third as Int
                val composer = second as Composer
                // When neither bit of 6 is set, bit 4 or bit 2 is derived from composer.changed(scope).
                // For example, changed = 0 with f true becomes 4, and 4 and 0x13 is 0, which is
                // not 18, so the body runs.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                val shouldCompose = (changed and 0x13) != 18
                if ((shouldCompose || !composer.skipping)) {
                    // The background is drawn first and sits under both nodes emitted below.
                    CellBackgrounds.Background(scope.a(), composer, 0)
                    val fillMaxSize = d2_2.c
                    val paddedModifier = f0.d_2.y(fillMaxSize, 10)
                    val boxPolicy = f0.q_2.d(w1.c_2.i, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(paddedModifier)
                    val nodeConstructor = LayoutNodes.factory()
                    // When inserting, a new node is created from the shared factory; on later
                    // passes the existing node is reused. The setters then apply policy, locals,
                    // key hash and modifier to that node in this order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, boxPolicy)
                    LayoutNodes.setLocals(composer, locals)
                    val setKeyHash = w2.g.g
                    LayoutNodes.setKeyHash(composer, keyHash)
                    LayoutNodes.setModifier(composer, materializedModifier)
                    TextComposables.TitleText(
                        item.title, null, 3, 0, false,
                        s_2.h(composer, R.color.component__square_content_cell__title), composer, 3072, 54
                    )
                    // The title node is closed before the overlay node is opened, so the two are
                    // siblings, not nested.
                    composer.endNode()
                    // The overlay fills the same area and is tinted with the dim-overlay colour.
                    // Its policy uses w1.c_2.e, where the title node used w1.c_2.i.
                    val overlayModifier = z.n_2.f(
                        fillMaxSize,
                        s_2.h(composer, R.color.component__movable_square_channel_cell__dim_overlay),
                        c0_2.b
                    )
                    val overlayPolicy = f0.q_2.d(w1.c_2.e, false)
                    val overlayKeyHash = composer.compoundKeyHash
                    val overlayLocals = composer.currentCompositionLocalMap
                    val materializedOverlay = composer.materialize(overlayModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(composer, overlayPolicy)
                    LayoutNodes.setLocals(composer, overlayLocals)
                    LayoutNodes.setKeyHash(composer, overlayKeyHash)
                    LayoutNodes.setModifier(composer, materializedOverlay)
                    val topEnd = w1.c_2.c
                    // The remove icon is aligned to topEnd, made clickable with onRemove, and then
                    // given padding 6.
                    val iconModifier = f0.d_2.y(iq.b_2.D(v_2.a.a(Modifier, topEnd), onRemove), 6)
                    z.n_2.c(
                        composer.compose { painterResource(R.drawable.ic_remove) },
                        composer.compose { stringResource(R.string.channel_following_remove_icon_contentdescription) },
                        iconModifier, null, null, 0.0f, null, composer, 8, 120
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val loader = primary as ArtworkLoader
                val details = secondary as HeroDetails
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // Loader and details are forwarded unchanged, with no extra remember or
                    // modifier.
                    HeroSections.HeroContent(loader, details, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val menu = secondary as TrackMenu?
                val onAction = primary as Function1<*, *>
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // Both paths open and close a replace group, each with its own key. Toggling
                    // the menu between null and non-null therefore swaps the group rather than
                    // reusing its contents.
                    if (menu == null) {
                        composer.startReplaceGroup(1866820478)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1866820479)
                        CommonComposables.TrackActions(menu, onAction, composer, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val loader = secondary as ArtworkLoader
                val onClick = primary as Function1<*, *>
                val historyItem = first as HistoryItem
                val track = historyItem.track
                val composer = second as Composer
                // This branch has no changed-flag test and always composes. The selection action
                // is remembered and is rebuilt only when the callback or the history item instance
                // changes.
                val argsChanged = composer.changed(onClick) or composer.changedInstance(historyItem)
                var action = composer.rememberedValue()
                if (argsChanged || action === Composer.Empty) {
                    action = ItemSelection(onClick, historyItem, 1)
                    composer.updateRememberedValue(action)
                }
                // The same loader is passed for every history item, and only the track, the loader
                // and the remembered action are supplied. The rest are null, false or zero.
                CommonComposables.HistoryTrackItem(
                    track, null, loader, false, null, null, 0.0f, 0.0f, null, 0.0f,
                    action as Function0<*>, null, composer, 0, 0, 3066
                )
                Unit
            }
            11 -> {
                val entry = primary as ContentEntry
                val onClick = secondary as Function0<*>
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // Only entry.content is passed on, with false as the second argument.
                    CommonComposables.ContentActions(entry.content, false, onClick, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val prefix = primary as String?
                val link = secondary as String?
                val builder = first as h3.d_2
                var changed = third as Int
                val composer = second as Composer
                if ((changed and 6) == 0) {
                    // When bit 8 is set, the builder is compared with changedInstance, otherwise
                    // with changed. For example, changed 8 with changedInstance true becomes 12,
                    // and 12 and 0x13 is 0, so the body runs.
                    changed = changed or (if (if ((changed and 8) == 0) composer.changed(builder) else composer.changedInstance(builder)) 4 else 2)
                }
                val shouldCompose = (changed and 0x13) != 18
                if ((shouldCompose || !composer.skipping)) {
                    // Prefix and link are joined by a space and trimmed. For example, prefix
                    // "Read" and link null give "Read " trimmed to "Read", and the link text
                    // becomes an empty string.
                    val text = (prefix + " " + (link ?: "")).trim()
                    val linkText = if (link == null) "" else link
                    val linkColor = s_2.h(composer, R.color.textstyle__link)
                    // The link style is built from the link colour alone; every other style field
                    // is left at its default.
                    TagComposables.appendLink(
                        builder, text, linkText,
                        lx.s_2.c(
                            h0_2(
                                linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                                null, 65534
                            )
                        )
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val items = primary as List<*>
                val itemContent = secondary as p1.d_2
                val composer = second as Composer
                val columnPolicy = f0.y_2.a(f0.j.c, w1.c_2.E, composer, 0)
                val composerImpl = composer as Composer
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentCompositionLocalMap
                // No skip check is made here. A column-style node is created or reused on every
                // call, and each item is emitted as its child.
                val modifier = composer.materialize(Modifier)
                val nodeConstructor = LayoutNodes.factory()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeConstructor)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composer, columnPolicy)
                LayoutNodes.setLocals(composer, locals)
                LayoutNodes.setKeyHash(composer, keyHash)
                LayoutNodes.setModifier(composer, modifier)
                composerImpl.startReplaceGroup(-1483984729)
                // The first three items are shown elsewhere; only the rest is revealed here.
                for (item in items.subList(3, items.size)) {
                    itemContent.a(item, composer, 0)
                }
                composerImpl.endReplaceGroup()
                composerImpl.endNode()
                Unit
            }
            14 -> {
                val state = primary as ConnectivityState
                val label = secondary as String
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // State and label are forwarded unchanged.
                    ConnectivityButtons.ButtonContent(state, label, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val positionSource = secondary as Function0<*>
                val modifierFactory = primary as Function1<Any?, Any?>
                val composer = second as Composer
                // The whole body sits in one replace group and returns a Modifier rather than
                // Unit, so callers use the result as a modifier.
                composer.startReplaceGroup(759876635)
                var rememberedTarget = composer.rememberedValue()
                val empty = Composer.Empty
                if (rememberedTarget === empty) {
                    // The target holder is made once from positionSource. Later passes keep the
                    // first holder even if a different positionSource is captured.
                    rememberedTarget = androidx.compose.runtime.d_2.d(positionSource)
                    composer.updateRememberedValue(rememberedTarget)
                }
                val targetState = rememberedTarget as x2_2
                var rememberedAnimatable = composer.rememberedValue()
                if (rememberedAnimatable === empty) {
                    // The animatable starts from the target's current value and is never recreated
                    // afterwards, because its remember block checks only for the empty slot.
                    val initialValue = (targetState.value as c2.b_2).a
                    val initial = c2.b_2(initialValue)
                    val converter = z0.f0_2.b
                    val thresholdValue = z0.f0_2.c
                    val threshold = c2.b_2(thresholdValue)
                    rememberedAnimatable = x.c_2(initial, converter, threshold, 8)
                    composer.updateRememberedValue(rememberedAnimatable)
                }
                val animatable = rememberedAnimatable as x.c_2
                val effectKey = Unit
                val animatableChanged = composer.changedInstance(animatable)
                var rememberedEffect = composer.rememberedValue()
                if (animatableChanged || rememberedEffect === empty) {
                    // The effect pairs the target state with the animatable. It is rebuilt only
                    // when the animatable instance changes and is passed to h1.k_2.f with Unit as
                    // the key.
                    rememberedEffect = w_2(targetState, animatable, null, 7)
                    composer.updateRememberedValue(rememberedEffect)
                }
                h1.k_2.f(composer, effectKey, rememberedEffect as Function2<*, *, *>)
                val animationState = animatable.c
                val stateChanged = composer.changed(animationState)
                var rememberedProvider = composer.rememberedValue()
                if (stateChanged || rememberedProvider === empty) {
                    // The provider wraps animatable.c and is rebuilt when that state object
                    // changes. It is the only thing handed to modifierFactory.
                    rememberedProvider = z0.e0_2(animationState, 0)
                    composer.updateRememberedValue(rememberedProvider)
                }
                val modifier = modifierFactory.invoke(rememberedProvider as Function0<*>) as Modifier
                composer.endReplaceGroup()
                modifier
            }
            else -> {
                val chips = secondary as List<*>
                val onSelect = primary as Function1<*, *>
                val changed = third as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = second as Composer
                if ((shouldCompose || !composer.skipping)) {
                    // Every variant not listed above lands in this branch, so an unexpected
                    // variant fails here when secondary is cast to List.
                    for (element in chips) {
                        val chip = element as ChipItem
                        val argsChanged = composer.changed(onSelect) or composer.changedInstance(chip)
                        var action = composer.rememberedValue()
                        // Remember slots are taken by position, so each chip reads the slot
                        // matching its index. If the list shifts, the changed checks see a
                        // different chip at that slot and rebuild the action instead of keeping
                        // the old one.
                        if (argsChanged || action === Composer.Empty) {
                            action = z.m0_2(4, onSelect, chip)
                            composer.updateRememberedValue(action)
                        }
                        TagComposables.TagChip(chip, action as Function0<*>, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
