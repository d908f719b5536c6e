/*
 * Captures every argument of ChannelDetailScreens.ChannelDetailContent so the call can run later
 * as a Compose (composer, flags) function. Each invoke passes on the same stored data, the four
 * click callbacks, the five item callbacks and the dismiss callback, together with the supplied
 * Composer. All fields are final, so every call draws from what was captured at construction, and
 * showing different data takes a new instance.
 */
package app.channeldetail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.access.AccessState;
import app.access.FollowedState;
import app.access.PlayState;
import app.channel.state.Station;
import app.filters.Channel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import dralelix.VoteType;

import org.joda.time.Duration;

public final class ContentLambda implements Function2 {
    public final FollowedState client;
    public final boolean enabled;
    public final List footers;
    /**
     * The four click callbacks take no argument and keep their first-to-fourth order when passed
     * on.
     */
    public final Function0 onClickFirst;
    public final Function0 onClickFourth;
    public final Function0 onClickSecond;
    public final Function0 onClickThird;
    public final Function0 onDismiss;
    /**
     * The five item callbacks take one argument each. They are passed on in the order selected,
     * removed, moved, changed, hovered, which differs from the field order here.
     */
    public final Function1 onItemChanged;
    public final Function1 onItemHovered;
    public final Function1 onItemMoved;
    public final Function1 onItemRemoved;
    public final Function1 onItemSelected;
    public final AccessState header;
    public final Channel dataSource;
    public final List items;
    public final PlayState config;
    public final Station profile;
    public final List sections;
    /**
     * This is a Modifier, a different type from the Composer composer, despite the shared simple name.
     */
    public final Modifier session;
    public final VoteType state;
    public final Duration timeout;

    /**
     * Callers must follow this parameter order. Several neighbouring parameters share a type, so a
     * swap still compiles but hands a callback or list to the wrong slot.
     */
    public ContentLambda(Channel dataSource, PlayState config, FollowedState client, boolean enabled, AccessState header, Modifier session, Station profile, Duration timeout, VoteType state, List items, List sections, List footers, Function0 onClickFirst, Function0 onClickSecond, Function0 onClickThird, Function0 onClickFourth, Function1 onItemSelected, Function1 onItemRemoved, Function1 onItemMoved, Function1 onItemChanged, Function1 onItemHovered, Function0 onDismiss, int marker) {
        this.dataSource = dataSource;
        this.config = config;
        this.client = client;
        this.enabled = enabled;
        this.header = header;
        this.session = session;
        this.profile = profile;
        this.timeout = timeout;
        this.state = state;
        this.items = items;
        this.sections = sections;
        this.footers = footers;
        this.onClickFirst = onClickFirst;
        this.onClickSecond = onClickSecond;
        this.onClickThird = onClickThird;
        this.onClickFourth = onClickFourth;
        this.onItemSelected = onItemSelected;
        this.onItemRemoved = onItemRemoved;
        this.onItemMoved = onItemMoved;
        this.onItemChanged = onItemChanged;
        this.onItemHovered = onItemHovered;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be a Composer and changedArg an Integer, or the casts below throw
        // ClassCastException.
        int changed;
        // The incoming int is only unboxed. The value sent on is always a fresh RecomposeScopeImplKt.updateChangedFlags(1), never
        // the caller's.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go in the constructor's order, followed by the composer, the fresh flags and
        // two zero words.
        ChannelDetailScreens.ChannelDetailContent(this.dataSource, this.config, this.client, this.enabled, this.header, this.session, this.profile, this.timeout, this.state, this.items, this.sections, this.footers, this.onClickFirst, this.onClickSecond, this.onClickThird, this.onClickFourth, this.onItemSelected, this.onItemRemoved, this.onItemMoved, this.onItemChanged, this.onItemHovered, this.onDismiss, composer, changed, 0, 0);
        // The content call gives back no value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
