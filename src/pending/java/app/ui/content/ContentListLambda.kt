/*
 * Renders one of two composable bodies, picked by kind: a box holding text in the highlighted or
 * normal color, or a column of track title, subtitle and an optional duration row with a live
 * pill. invoke takes the modifier or scope, the composer and the changed flags. It then emits
 * nodes in a fixed order: start a reusable node, create or reuse it, set measure policy, locals,
 * key hash and modifier, emit children, then end the node. Each replaceable group and node it
 * opens is closed before invoke returns, and the nesting of those calls must be kept.
 */
package app.ui.content

import com.obrezo.jr.R
import app.channel.state.Track2
import app.composer.Composer2
import app.composer.ComposerCore
import app.composer.NodeUpdates
import app.draw.DrawModifiers
import app.functions.Lambda3
import app.graphics.ColorBox
import app.graphics.TintFilter
import app.icons.IconResources
import app.image.ModifierFactory
import app.layout.Arrangements
import app.layout.BoxLayout
import app.layout.ColumnPolicies
import app.layout.ContentListItemScope
import app.layout.LayoutFills
import app.layout.RowPolicies
import app.layout.SizeModifiers
import app.layout.Spacing
import app.modifier.Alignments
import app.modifier.LayoutModifiers
import app.modifier.Modifier2
import app.modifier.ModifierCompanion
import app.nodehelpers.ComposeNodeHelpers
import app.res.ColorResources
import app.time.DurationFormatter
import app.ui.components.ComponentsKt
import app.ui.components.TypographyTextKt
import app.uinode.ComposeNodeKeys
import org.joda.time.Duration

class ContentListLambda : Lambda3 {
    // 0: colored content box, 1: content list item body
    @JvmField val kind: Int
    /**
     * Kind 0 passes it to DrawModifiers.applyValue on the incoming modifier; kind 1 uses it as the
     * size of the duration icon.
     */
    @JvmField val size: Float
    /**
     * Holds a ColorPair for kind 0 and a Track2 for kind 1; invoke casts it back to match kind.
     */
    @JvmField val item: Any?
    @JvmField val highlighted: Boolean
    /**
     * Holds the Function2 body for kind 0 and the nullable Duration for kind 1.
     */
    @JvmField val content: Any?

    constructor(size: Float, colors: ColorPair, highlighted: Boolean, content: Function2<*, *, *>) {
        kind = 0
        this.size = size
        item = colors
        this.highlighted = highlighted
        this.content = content
    }

    constructor(track: Track2, duration: Duration?, size: Float, highlighted: Boolean) {
        kind = 1
        item = track
        content = duration
        this.size = size
        this.highlighted = highlighted
    }

    /**
     * Any kind other than 0 takes the track branch; the constructors only set 0 or 1.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val colors = item as ColorPair
                val body = content as Function2<*, *, *>
                val modifier = p0 as Modifier2
                val composer = p1 as Composer2
                var changedFlags = p2 as Int
                // When neither 0x2 nor 0x4 is set, the composer is asked whether the modifier
                // changed, adding 0x4 if it did and 0x2 if not.
                if ((changedFlags and 0x6) == 0x0) {
                    changedFlags = changedFlags or (if ((composer as ComposerCore).changed(modifier)) 0x4 else 0x2)
                }
                // Work is skipped only when bits 0x10 and 0x2 are set and 0x1 is clear. Example:
                // p2 = 0x10 with an unchanged modifier gives 0x12, and 0x12 and 0x13 = 0x12, so
                // shouldExecute is false; with a changed modifier it gives 0x14, and 0x14 and 0x13
                // = 0x10, so shouldExecute is true.
                val shouldExecute = (changedFlags and 0x13) != 0x12
                val mask = changedFlags and 0x1
                val comp = composer as ComposerCore
                if (comp.shouldExecute(mask, shouldExecute)) {
                    val inner = DrawModifiers.applyValue(modifier, size)
                    val policy = BoxLayout.rememberBox(Alignments.TopStart, false)
                    val keyHash = comp.compoundKeyHash.hashCode()
                    val locals = comp.currentCompositionLocalMap()
                    val resolvedModifier = LayoutModifiers.materialize(comp, inner)
                    val factory = ComposeNodeKeys.Constructor
                    // The node is created only while inserting; on later passes the existing node
                    // is reused, and the update calls below are applied to it.
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(factory)
                    } else {
                        comp.useNode()
                    }
                    NodeUpdates.set(comp, policy, ComposeNodeKeys.SetMeasurePolicy)
                    NodeUpdates.set(comp, locals, ComposeNodeKeys.SetDensity)
                    val setKeyHash = ComposeNodeKeys.SetResolvedCompositionLocals
                    // The key hash update runs only on insertion or when the remembered key
                    // differs, so an unchanged hash costs no update.
                    if (comp.inserting || comp.rememberedKey() != keyHash) {
                        ComposeNodeHelpers.updateWithKey(keyHash, comp, keyHash, setKeyHash)
                    }
                    NodeUpdates.set(comp, resolvedModifier, ComposeNodeKeys.SetModifier)
                    // This group holds only the color choice and its state, and it is closed
                    // before the text is emitted.
                    comp.startReplaceableGroup(264799724)
                    val boxColor = if (highlighted) colors.highlightedColor else colors.normalColor
                    val state = androidx.compose.runtime.d_2.j(ColorBox(boxColor), comp)
                    comp.end(false)
                    // The text gets the color held in the state, the text style from the consumed
                    // default text style provider, and the body lambda as its content.
                    StyledContentKt.BodyLarge((state.value as ColorBox).value, (comp.consume(TextStyles.defaultTextStyleProvider) as TypeScale).textStyle, body, comp, 0, 4)
                    // Closes the reusable box node started above.
                    comp.end(true)
                } else {
                    // Taken when shouldExecute reports no work to do; nothing is emitted.
                    comp.bindEffectTransaction()
                }
                return Unit
            }
            else -> {
                val track = item as Track2
                val duration = content as Duration?
                val scope = p0 as ContentListItemScope
                val composer = p1 as Composer2
                val flags = p2 as Int
                // Same skip test as kind 0, but flags are used as given: 0x10 without 0x1 skips,
                // any other combination of those two bits emits.
                val shouldExecute = (flags and 0x11) != 0x10
                val mask = flags and 0x1
                val comp = composer as ComposerCore
                if (comp.shouldExecute(mask, shouldExecute)) {
                    // Reused as padding here and as the width of the spacer before the live pill.
                    val spacing = 4.0f
                    val modifier = ModifierCompanion.INSTANCE
                    val padded = Spacing.paddingWithDefaults(modifier, 0.0f, spacing, 0.0f, 6.0f, 5)
                    val column = ColumnPolicies.policy(Arrangements.Top, Alignments.CenterHorizontally, comp, 0)
                    val keyHash = comp.compoundKeyHash.hashCode()
                    val locals = comp.currentCompositionLocalMap()
                    val resolvedModifier = LayoutModifiers.materialize(comp, padded)
                    val factory = ComposeNodeKeys.Constructor
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(factory)
                    } else {
                        comp.useNode()
                    }
                    val setMeasurePolicy = ComposeNodeKeys.SetMeasurePolicy
                    NodeUpdates.set(comp, column, setMeasurePolicy)
                    val setDensity = ComposeNodeKeys.SetDensity
                    NodeUpdates.set(comp, locals, setDensity)
                    val setKeyHash = ComposeNodeKeys.SetResolvedCompositionLocals
                    // Unlike kind 0, the key hash is set without comparing it first, and the
                    // OnKeyHashSet update runs after it.
                    NodeUpdates.setKeyHash(comp, keyHash, setKeyHash)
                    val onKeyHashSet = ComposeNodeKeys.OnKeyHashSet
                    NodeUpdates.runUpdate(comp, onKeyHashSet)
                    val setModifier = ComposeNodeKeys.SetModifier
                    NodeUpdates.set(comp, resolvedModifier, setModifier)
                    val title = track.title
                    // A missing title or subtitle becomes an empty string, so both text lines are
                    // always emitted.
                    val str = title ?: ""
                    TypographyTextKt.TitleMedium(str, null, 1, 2, false, ColorResources.resolveColor(comp, R.color.component__content_list_item__title), comp, 27648, 38)
                    val subtitle = track.subtitle()
                    val str1 = subtitle ?: ""
                    TypographyTextKt.LabelMedium(str1, null, 0, 0, 0, ColorResources.resolveColor(comp, R.color.component__content_list_item__subtitle), false, null, comp, 0, 222)
                    // The row is left out if the duration is null or if the formatter returns
                    // null.
                    val durationText = if (duration != null) DurationFormatter.format(duration) else null
                    if (durationText == null) {
                        // The two branches use different group keys, so switching between them
                        // replaces the group instead of reusing it.
                        comp.startReplaceableGroup(-1473403811)
                        comp.end(false)
                    } else {
                        comp.startReplaceableGroup(-1473403810)
                        // A filling spacer comes before the duration row inside the column.
                        Spacing.spacer(comp, LayoutFills.fill(modifier))
                        val rowModifier = SizeModifiers.padding(modifier, 3.0f)
                        val row = RowPolicies.policy(Arrangements.Start, Alignments.Start, comp, 48)
                        val rowKeyHash = comp.compoundKeyHash.hashCode()
                        val rowLocals = comp.currentCompositionLocalMap()
                        val resolvedRowModifier = LayoutModifiers.materialize(comp, rowModifier)
                        // The nested row reuses the same factory and update keys as the column
                        // node.
                        comp.startReusableNode()
                        if (comp.inserting) {
                            comp.createNode(factory)
                        } else {
                            comp.useNode()
                        }
                        NodeUpdates.set(comp, row, setMeasurePolicy)
                        NodeUpdates.set(comp, rowLocals, setDensity)
                        ComposeNodeHelpers.updateWithKeyAndRun(rowKeyHash, comp, setKeyHash, comp, onKeyHashSet)
                        NodeUpdates.set(comp, resolvedRowModifier, setModifier)
                        // The clock icon is tinted with the subtitle color and sized by the size
                        // field.
                        val icon = IconResources.icon(R.drawable.icon_track_time, comp, 0)
                        val iconColor = ColorResources.resolveColor(comp, R.color.component__content_list_item__subtitle)
                        val tint = TintFilter(5, iconColor)
                        ModifierFactory.iconBox(icon, null, SizeModifiers.size(modifier, size), null, null, 0.0f, tint, comp, 56, 56)
                        Spacing.spacer(comp, SizeModifiers.width(modifier, 3.0f))
                        TypographyTextKt.LabelSmall(0, 0, 0, 58, ColorResources.resolveColor(comp, R.color.component__content_list_item__subtitle), comp, durationText, null)
                        // When highlighted, a spacer of 4 and the live pill follow the duration
                        // text; otherwise the group stays empty.
                        if (highlighted) {
                            comp.startReplaceableGroup(1398635530)
                            Spacing.spacer(comp, SizeModifiers.width(modifier, spacing))
                            ComponentsKt.LiveNowPill(comp, 0)
                            comp.end(false)
                        } else {
                            comp.startReplaceableGroup(1398733552)
                            comp.end(false)
                        }
                        // Closes the row node; the next end closes the duration group, and the end
                        // after that closes the column node.
                        comp.end(true)
                        comp.end(false)
                    }
                    comp.end(true)
                } else {
                    comp.bindEffectTransaction()
                }
                return Unit
            }
        }
    }
}
