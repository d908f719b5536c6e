/*
 * Replays one of eight composable calls, chosen by kind, when Compose calls the lambda again with
 * a composer and a changed Integer. The four captured objects are cast to the parameter types of
 * the chosen composable. Each constructor call must therefore store arguments of the types its
 * kind expects, or invoke throws ClassCastException. The stored flags become the changed argument;
 * the incoming Integer is only cast and its value is not used.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.filters.ListContext;

import gz.b0_2;

import iv.Plurals;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.channelpage.UpcomingEventState;

import app.content3.ContentItem2;

/** Recomposes one of several composables, chosen by {@code kind}, with the captured arguments. */
public final class ComposeLambda implements Function2 {
    public final int kind;
    /**
     * These are the captured arguments; the types they need depend on kind and are checked only by
     * the casts in invoke.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Changed bits recorded at the first call. Most branches merge them into the changed argument,
     * while kinds 2 and 4 pass them on as a separate argument.
     */
    public final int flags;

    public ComposeLambda(Object first, Object second, Object third, kx.d_2 fourth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Kinds 0 to 6 each have their own branch; every other value, negative ones included,
        // reaches the default list branch.
        switch (kind) {
            case 0:
                {
                    i0.h_2 first = (i0.h_2) this.first;
                    ContentItem2 second = (ContentItem2) this.second;
                    b0_2 third = (b0_2) this.third;
                    p1.d_2 fourth = (p1.d_2) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).getClass();
                    // flags | 1 sets bit 0 before updateChangedFlags remaps the bits, which under
                    // Compose's changed-flag convention makes the replayed call run rather than
                    // skip.
                    na.AppDelegateBase.renderItemContent(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    premium.banner.BannerValue first = (premium.banner.BannerValue) this.first;
                    Modifier second = (Modifier) this.second;
                    Function0 third = (Function0) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).getClass();
                    Plurals.showBanner(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String first = (String) this.first;
                    String second = (String) this.second;
                    Function0 third = (Function0) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).getClass();
                    // Unlike most branches, this one and kind 4 pass updateChangedFlags(1) as the
                    // changed value and hand the stored flags on as a separate trailing argument,
                    // so flags is not merged into the changed bits here.
                    app.common.ChannelFactory.messageDialog(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(1), flags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    p1.d_2 fourth = (p1.d_2) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Here bit 0 is ORed onto the result of updateChangedFlags instead of before
                    // it, so it is set whatever the remapping does with the stored flags.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags) | 1;
                    // The call runs on the captured fourth object itself, with first, the second
                    // field and third as its arguments.
                    fourth.j(this.first, second, this.third, composer, changed);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    app.channel.follow.ChannelsViewModel first = (app.channel.follow.ChannelsViewModel) this.first;
                    ListContext second = (ListContext) this.second;
                    Function0 third = (Function0) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).getClass();
                    com.bumptech.glide.d_2.a(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(1), flags);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    UpcomingEventState first = (UpcomingEventState) this.first;
                    Function0 second = (Function0) this.second;
                    Function0 third = (Function0) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    app.channeldetail.ChannelDetailScreens.upcomingEvent(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Modifier first = (Modifier) this.first;
                    app.access.PlayState second = (app.access.PlayState) this.second;
                    app.offline.cleanup.BufferedPlayability third = (app.offline.cleanup.BufferedPlayability) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).getClass();
                    app.offline.sync.OfflineSyncComponents.OfflineSyncSurface(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    ArrayList first = (ArrayList) this.first;
                    Function1 second = (Function1) this.second;
                    Function1 third = (Function1) this.third;
                    Function1 fourth = (Function1) this.fourth;
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).getClass();
                    // The list branch expects first to be an ArrayList and the other three
                    // captured objects to be Function1 callbacks.
                    app.utils.AppUtils.ItemList(first, second, third, fourth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The fifth int is not stored; flags is kept and kind comes from the caller. third and fourth
     * must be Function0 values, which matches what kinds 1, 2, 4 and 5 cast them to.
     */
    public ComposeLambda(Object first, Object second, Function0 third, Function0 fourth, int unused, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Always builds kind 3. fourth comes first in the parameter list, and it is the object whose
     * method the kind 3 branch calls.
     */
    public ComposeLambda(p1.d_2 fourth, Object first, Object second, Object third, int flags) {
        this.kind = 3;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }
}
