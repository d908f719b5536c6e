/*
 * Chooses what to compose for a pager page or its tab row by kind: kinds 0 and 1 map a ScheduleTab
 * ordinal to a fragment class and an argument Bundle handed to a2_2.a, kind 2 draws ShowsTabRow
 * and skips it when nothing changed, and every other kind returns a z0.q_2. Each branch casts the
 * untyped arguments of f to its own types, so callers must pass them in that branch's order. Each
 * tab's replace group gets its own key, which keeps the content of different tabs apart.
 */
package app.belletix

import androidx.compose.runtime.Composer

import android.content.Context
import android.os.Bundle
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexFilterMapper
import errors.ComposeErrors
import app.schedule.FilterAll
import app.schedule.FilterFollowed
import kotlin.coroutines.CoroutineContext
import app.common2.a2_2
import ou.o_2
import scheduled.ContentLambda
import scheduled.ScheduledNoOpLambda
import app.renlerex.RenleRexFragment
import stylecontext.ShowsContext
import app.compose2.StylesFragment
import tabrow.ShowsTabRow
import ui.tabs.ScheduleTab
import yx.d_2

class PagerContentFactory(val kind: Int) : d_2 {
    override fun f(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = first as k0.s_2
                val h = second as ScheduleTab
                val p = third as Composer
                // Only ordinals 0, 1 and 2 are handled in kinds 0 and 1; any other ordinal throws
                // the error from ComposeErrors.unexpectedBranch instead of reaching return Unit.
                val ordinal = h.ordinal
                if (ordinal == 0) {
                    val t = p as Composer
                    t.startReplaceGroup(1950068021)
                    val padding = PagerDefaults.bottomPaddingDp
                    val bundle = Bundle()
                    // Every tab of this kind puts PagerDefaults.bottomPaddingDp under
                    // BOTTOM_PADDING_DP_KEY, so all three bundles carry the same bottom padding.
                    bundle.putFloat("BOTTOM_PADDING_DP_KEY", padding)
                    t.X(1765406104)
                    // The fragment class, the bundle and a FragmentNoOpLambda go to a2_2.a with
                    // the composer; each tab passes a different shared instance, PRIMARY,
                    // SECONDARY or TERTIARY.
                    a2_2.a(FirstShowsTabFragment::class.java, o_2.n(t), bundle, FragmentNoOpLambda.PRIMARY, t, 0)
                    t.endReplaceGroup()
                    t.endReplaceGroup()
                } else if (ordinal == 1) {
                    val t = p as Composer
                    t.startReplaceGroup(1950076872)
                    val context = ShowsContext.MIX_SHOWS
                    val padding = PagerDefaults.bottomPaddingDp
                    val bundle = Bundle()
                    // The middle tab shows StylesFragment in the MIX_SHOWS context, stored as a
                    // Serializable under STYLES_CONTEXT_KEY next to the padding.
                    bundle.putSerializable("STYLES_CONTEXT_KEY", context)
                    bundle.putFloat("BOTTOM_PADDING_DP_KEY", padding)
                    t.X(1765406104)
                    a2_2.a(StylesFragment::class.java, o_2.n(t), bundle, FragmentNoOpLambda.SECONDARY, t, 0)
                    t.endReplaceGroup()
                    t.endReplaceGroup()
                } else if (ordinal == 2) {
                    val t = p as Composer
                    t.startReplaceGroup(1950087319)
                    val padding = PagerDefaults.bottomPaddingDp
                    val bundle = Bundle()
                    bundle.putFloat("BOTTOM_PADDING_DP_KEY", padding)
                    t.X(1765406104)
                    a2_2.a(LastShowsTabFragment::class.java, o_2.n(t), bundle, FragmentNoOpLambda.TERTIARY, t, 0)
                    t.endReplaceGroup()
                    t.endReplaceGroup()
                } else {
                    throw ComposeErrors.unexpectedBranch(p as Composer, 1950067156, false)
                }
                return Unit
            }
            1 -> {
                val scope = first as k0.s_2
                val h = second as ScheduleTab
                val p = third as Composer
                val ordinal = h.ordinal
                if (ordinal == 0) {
                    val t = p as Composer
                    t.startReplaceGroup(1924318509)
                    val filter = FilterAll
                    val bundle = Bundle()
                    // Tabs 0 and 2 both show RenleRexFragment and differ only in the filter,
                    // FilterAll here and FilterFollowed for ordinal 2, each made Parcelable by
                    // RenleRexFilterMapper.
                    bundle.putParcelable("FILTER_KEY", RenleRexFilterMapper.toParcelable(filter))
                    t.X(1765406104)
                    a2_2.a(RenleRexFragment::class.java, o_2.n(t), bundle, ScheduledNoOpLambda.PRIMARY, t, 0)
                    t.endReplaceGroup()
                    t.endReplaceGroup()
                } else if (ordinal == 1) {
                    val t = p as Composer
                    t.startReplaceGroup(1924324930)
                    val context = ShowsContext.SCHEDULED_SHOWS
                    val bundle = Bundle()
                    bundle.putSerializable("STYLES_CONTEXT_KEY", context)
                    // Unlike kind 0, the scheduled StylesFragment gets a fixed padding of 0.0f
                    // instead of PagerDefaults.bottomPaddingDp.
                    bundle.putFloat("BOTTOM_PADDING_DP_KEY", 0.0f)
                    t.X(1765406104)
                    a2_2.a(StylesFragment::class.java, o_2.n(t), bundle, ScheduledNoOpLambda.SECONDARY, t, 0)
                    t.endReplaceGroup()
                    t.endReplaceGroup()
                } else if (ordinal == 2) {
                    val t = p as Composer
                    t.startReplaceGroup(1924331090)
                    val filter = FilterFollowed
                    val bundle = Bundle()
                    bundle.putParcelable("FILTER_KEY", RenleRexFilterMapper.toParcelable(filter))
                    t.X(1765406104)
                    a2_2.a(RenleRexFragment::class.java, o_2.n(t), bundle, ScheduledNoOpLambda.TERTIARY, t, 0)
                    t.endReplaceGroup()
                    t.endReplaceGroup()
                } else {
                    throw ComposeErrors.unexpectedBranch(p as Composer, 1924317437, false)
                }
                return Unit
            }
            2 -> {
                val pagerState = first as k0.y_2
                val onTabSelected = second as Function1<*, *>
                val p = third as Composer
                // fourth carries the caller's change bits: 0x6 for pagerState and 0x30 for
                // onTabSelected, each filled in here only when the caller left it at zero.
                val intValue = fourth as Int
                var i: Int
                if ((intValue and 6) == 0) {
                    i = (if ((p as Composer).changed(pagerState)) 4 else 2) or intValue
                } else {
                    i = intValue
                }
                if ((intValue and 0x30) == 0) {
                    i = i or (if ((p as Composer).changedInstance(onTabSelected)) 32 else 16)
                }
                // Skipping needs i and 0x93 to equal 146: 0x2 and 0x10 for two unchanged
                // arguments, 0x80 from the caller and bit 0 clear. Example: fourth 0x80 with both
                // unchanged gives i 0x92, so a skipping composer skips; fourth 0 gives 0x12 and
                // the row is drawn.
                val hasChanges = (i and 0x93) != 146
                val forceFlag = i and 1
                val t = p as Composer
                if ((hasChanges || !t.skipping)) {
                    // The bits for pagerState and onTabSelected pass through as computed, and
                    // 0x180 adds fixed bits for the third argument, the shared
                    // ContentLambda.INSTANCE.
                    ShowsTabRow.draw(pagerState, onTabSelected, ContentLambda.INSTANCE, null, t, (i and 0xE) or 0x180 or (i and 0x70), 8)
                } else {
                    t.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Kinds other than 0, 1 and 2 treat the four arguments as the inputs of z0.q_2 and
                // return its result rather than Unit.
                val context = first as CoroutineContext
                val context1 = second as Context
                val s = third as z0.s_2
                val b = fourth as o3.b_2
                return z0.q_2(context, context1, s, b)
            }
        }
    }
}
