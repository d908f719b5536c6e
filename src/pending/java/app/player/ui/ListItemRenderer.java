/*
 * Supplies per-item content for Compose lazy lists and a lazy grid, with one branch per caseIndex:
 * cases 0 and 1 draw a search result row, case 2 a bordered filter row, and the default case a log
 * file row. Each branch completes the flags, then either draws or skips; when drawing it fetches
 * the item at index and keeps one remembered click object per item that wraps onClick.
 */
package app.player.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import app.callbacks2.ClickCallback;
import app.compose2.SizeConstants;
import app.filters.ChannelFilter;
import app.functions.QuadFunction;
import app.model.LogFileItem;
import app.search3.ResultCallback;
import app.theme.ColorRes;
import app.ui.DrawableRes;
import app.util2.AppUtils;

import com.obrezo.jr.R;

import app.ui.lazy.h_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ListItemRenderer implements QuadFunction {
    public final int caseIndex;
    public final List items;
    public final Function1 onClick;

    public ListItemRenderer(List items, Function1 onClick, int caseIndex) {
        this.caseIndex = caseIndex;
        this.items = items;
        this.onClick = onClick;
    }

    /**
     * Expects an item scope, the index as a Number, a ComposerImpl and an int flags value; a wrong
     * runtime type for any of them throws ClassCastException in the casts.
     */
    @Override // app.functions.QuadFunction
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Compose's empty marker, compared with the stored slot value to tell that nothing has
        // been remembered there yet.
        Object empty = Composer.Companion.getEmpty();
        switch (this.caseIndex) {
            case 0: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                ComposerImpl composer = (ComposerImpl) obj3;
                int flags = ((Number) obj4).intValue();
                // Only when bits 2 and 4 (mask 6) are both clear does composer.f on the scope
                // decide between setting 4 and 2; a caller that already set either keeps its bits.
                if ((flags & 6) == 0) {
                    flags |= composer.f(lazyItemScope) ? 4 : 2;
                }
                // The index gets the same treatment with mask 48: composer.d(index) selects 32 or
                // 16.
                if ((48 & flags) == 0) {
                    flags |= composer.d(index) ? 32 : 16;
                }
                // The second argument is false only when flags & 147 is 146, meaning bits 2, 16
                // and 128 are set and bit 1 is clear. Example: flags 0 with f true and d false
                // gives 20, and 20 & 147 = 16, so it is true. If O returns false, composer.R runs
                // instead of drawing.
                if (composer.O(flags & 1, (flags & 147) != 146)) {
                    ResultCallback resultCallback = (ResultCallback) this.items.get(index);
                    Function1 callback = this.onClick;
                    composer.W(-25809500);
                    // The non-short-circuit | makes both the callback check and the item check run
                    // on every pass, even when the first already reports a change.
                    boolean invalid = composer.f(callback) | composer.h(resultCallback);
                    Object remembered = composer.L();
                    // A new click object is made only when either check reported a change or
                    // nothing was stored yet; otherwise the stored one is reused, so the row
                    // receives the same function object across recompositions.
                    if (invalid || remembered == empty) {
                        remembered = new ItemClickAction(callback, resultCallback, 0);
                        composer.h0(remembered);
                    }
                    SearchScreenKt.SearchResultRow(resultCallback, (Function0) remembered, composer, 0);
                    composer.p(false);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                ComposerImpl composer = (ComposerImpl) obj3;
                int flags = ((Number) obj4).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.f(lazyItemScope) ? 4 : 2;
                }
                if ((48 & flags) == 0) {
                    flags |= composer.d(index) ? 32 : 16;
                }
                if (composer.O(flags & 1, (flags & 147) != 146)) {
                    ResultCallback resultCallback = (ResultCallback) this.items.get(index);
                    Function1 callback = this.onClick;
                    composer.W(374072797);
                    boolean invalid = composer.f(callback) | composer.h(resultCallback);
                    Object remembered = composer.L();
                    if (invalid || remembered == empty) {
                        // Case 1 differs from case 0 only in its W key and in building
                        // ItemClickAction with index 1, which behaves the same as index 0.
                        remembered = new ItemClickAction(callback, resultCallback, 1);
                        composer.h0(remembered);
                    }
                    SearchScreenKt.SearchResultRow(resultCallback, (Function0) remembered, composer, 0);
                    composer.p(false);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // The grid case receives an h_2 scope instead of LazyItemScope but completes the
                // flags in the same way.
                h_2 gridItemScope = (h_2) obj;
                int index = ((Number) obj2).intValue();
                ComposerImpl composer = (ComposerImpl) obj3;
                int flags = ((Number) obj4).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.f(gridItemScope) ? 4 : 2;
                }
                if ((48 & flags) == 0) {
                    flags |= composer.d(index) ? 32 : 16;
                }
                if (composer.O(flags & 1, (flags & 147) != 146)) {
                    ChannelFilter channelFilter = (ChannelFilter) this.items.get(index);
                    Function1 callback = this.onClick;
                    composer.W(374664725);
                    // Even rows get a divider line, odd rows none
                    float lineWidth = index % 2 == 0 ? (float) 1 : 0;
                    float defaultSize = SizeConstants.defaultSize;
                    long dividerColor = ColorRes.color(composer, R.color.styles_fragment__divider);
                    // The border modifier is built on every pass, outside the remembered block, so
                    // it always follows the current index and divider colour.
                    Modifier modifier = AppUtils.withBorder(Modifier.Companion, 0.0F, lineWidth, 1, dividerColor, 37);
                    boolean invalid = composer.f(callback) | composer.h(channelFilter);
                    Object remembered = composer.L();
                    if (invalid || remembered == empty) {
                        // Wraps the filter and callback in a ClickCallback built with 1; the
                        // default case builds one with 0 for log files.
                        remembered = new ClickCallback(1, channelFilter, callback);
                        composer.h0(remembered);
                    }
                    DrawableRes.FilterRow(modifier, channelFilter, (Function0) remembered, composer, 0);
                    composer.p(false);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                ComposerImpl composer = (ComposerImpl) obj3;
                int flags = ((Number) obj4).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.f(lazyItemScope) ? 4 : 2;
                }
                if ((48 & flags) == 0) {
                    flags |= composer.d(index) ? 32 : 16;
                }
                if (composer.O(flags & 1, (flags & 147) != 146)) {
                    // Casts the list to ArrayList before get, so this case fails with
                    // ClassCastException for any other List type; an index outside the list throws
                    // IndexOutOfBoundsException in every case.
                    LogFileItem logFileItem = (LogFileItem) ((ArrayList) this.items).get(index);
                    Function1 callback = this.onClick;
                    composer.W(-1395905588);
                    boolean invalid = composer.f(callback) | composer.h(logFileItem);
                    Object remembered = composer.L();
                    if (invalid || remembered == empty) {
                        remembered = new ClickCallback(0, logFileItem, callback);
                        composer.h0(remembered);
                    }
                    AppUtils.LogFileRow(logFileItem, (Function0) remembered, composer, 0);
                    composer.p(false);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
