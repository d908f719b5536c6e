/*
 * A stored two-argument composable call. invoke receives a composer and a boxed int, and kind
 * selects which screen or helper composable to call, with first and second cast to that branch's
 * types. In every branch except 9, the saved flags value feeds the call rather than the incoming
 * int. Kind 9 alone tests the incoming int to decide whether to run or skip. ThemeWrapper installs
 * a kind 0 instance as its restart block, so renderContent can be called again with the same style
 * and content.
 */
package app.ui.content;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.joda.time.Duration;

import app.showlist.ShowCellItem;
import app.channeldetail.ChannelDetailScreens;
import composables.ContentLambda;
import app.ui.components.WingedPlayButtonWithExtraActionsData;
import app.compose3.ConnectivityBarKt;
import app.compose3.OfflineMode;
import app.events.EventUtils;
import app.belletix.BelleTixScreenKt;
import app.border.BorderModifiers;
import grid.GridItems;
import app.ui.insets.InsetSizes;
import app.ui.lazy.ItemProvider;
import app.channel.follow.ListChannelCellItem;
import app.filters.Channel;
import pager.PageItems;
import app.library.PlaylistsViewModel;
import app.premium.plans.PremiumPlansScreen;
import app.premium.flow.Registry;
import runtime.ComposeNodeHelpers;
import runtime.Composer2;
import runtime.ComposerSession;
import runtime.ProvidedLocal;
import viewmodel.SessionViewModel;
import app.model2.Show;
import staggered.StaggeredItems;
import text.RichTextBlock;
import typography.StyledString;
import typography.TypeStyle;
import app.player.session.Modifier2;
import widgets.AppComponents;

public final class ComposeBlock implements Function2
{
    /**
     * Must agree with the runtime types stored in first and second, or the casts in invoke throw
     * ClassCastException.
     */
    public final int kind;
    public final Object first;

    /**
     * Carried into the call. Depending on kind, it is folded into the changed value, passed as a
     * trailing argument, or passed as the first argument to renderItem.
     */
    public final int flags;

    public final Object second;

    /**
     * General constructor in which the caller supplies kind.
     */
    public ComposeBlock(Object first, Object second, int anInt, int flags, int kind)
    {
        this.kind = kind;
        this.first = first;
        this.flags = flags;
        this.second = second;
    }

    /**
     * Sets kind 9, the branch that may skip its group.
     */
    public ComposeBlock(int flags, PageItems first, Object second)
    {
        kind = 9;
        this.first = first;
        this.flags = flags;
        this.second = second;
    }

    public ComposeBlock(PageItems first, int flags, Object second, int unused, int kind)
    {
        this.kind = kind;
        this.first = first;
        this.flags = flags;
        this.second = second;
    }

    /**
     * Sets kind 13, where second holds the text and first its style.
     */
    public ComposeBlock(String second, int flags, TypeStyle first, int unused)
    {
        this.kind = 13;
        this.second = second;
        this.flags = flags;
        this.first = first;
    }

    /**
     * ThemeWrapper uses this argument order to create its kind 0 restart block.
     */
    public ComposeBlock(Object first, int flags, int kind, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.flags = flags;
        this.second = second;
    }

    /**
     * Sets kind 12, where second is the content lambda and first is the value handed to it.
     */
    public ComposeBlock(ContentLambda second, Object first, int flags)
    {
        this.kind = 12;
        this.second = second;
        this.first = first;
        this.flags = flags;
    }

    /**
     * block is cast to Integer and unboxed in every branch, so a null or non-Integer second
     * argument throws. Each branch returns Unit.INSTANCE after its call.
     */
    @Override
    public final Object invoke(Object composer, Object block)
    {
        int bitSet;
        int offset;

        switch (kind)
        {
            case 0:
                final TypeStyle style = (TypeStyle) first;
                final ContentLambda content = (ContentLambda) second;
                bitSet = ((Integer) block).intValue();

                // Re-enters ThemeWrapper.renderContent with the saved style and content. Here
                // flags is the changed value that the original call was given.
                final int i0 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ThemeWrapper.renderContent(style, content, (Composer2) composer, i0);
                return Unit.INSTANCE;
            case 1:
                final Function0<Unit> function0 = (Function0<Unit>) first;
                final Function0<Unit> function1 = (Function0<Unit>) second;
                bitSet = ((Integer) block).intValue();
                PremiumPlansScreen.showSubscriptionFooter(function0, function1, (Composer2) composer,
                        ComposeNodeHelpers.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            case 2:
                final Duration duration = (Duration) first;
                final Modifier2 modifier2 = (Modifier2) second;
                bitSet = ((Integer) block).intValue();

                // The changed value is built from 1 alone, and the saved flags go as the trailing
                // argument. Kinds 16 and the default follow the same pattern.
                PremiumPlansScreen.showOfferExpiry(duration, modifier2, (Composer2) composer,
                        ComposeNodeHelpers.updateChangedFlags(1), flags);
                return Unit.INSTANCE;
            case 3:
                final GridItems gridItems = (GridItems) first;
                bitSet = ((Integer) block).intValue();

                final int i = ComposeNodeHelpers.updateChangedFlags(1);
                // flags is the first argument to renderItem, second is its item, and the changed
                // value is built from 1 only. Kinds 6 and 10 work the same way on their own item
                // sources.
                gridItems.renderItem(flags, second, (Composer2) composer, i);
                return Unit.INSTANCE;
            case 4:
                final ProvidedLocal providedLocal = (ProvidedLocal) first;
                final Function2<Composer2, Integer, Unit> function2 = (Function2<Composer2, Integer, Unit>) second;
                ((Integer) block).intValue();

                final int i1 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                // Kind 4 provides a single local around function2, and kind 5 provides an array of
                // locals around function3.
                ComposeNodeHelpers.provideLocal(providedLocal, function2, (Composer2) composer, i1);
                return Unit.INSTANCE;
            case 5:
                final ProvidedLocal[] providedLocals = (ProvidedLocal[]) first;
                final Function2<Composer2, Integer, Unit> function3 = (Function2<Composer2, Integer, Unit>) second;
                ((Integer) block).intValue();

                final int i2 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ComposeNodeHelpers.provideLocals(providedLocals, function3, (Composer2) composer, i2);
                return Unit.INSTANCE;
            case 6:
                final ItemProvider itemProvider = (ItemProvider) first;
                bitSet = ((Integer) block).intValue();

                final int i3 = ComposeNodeHelpers.updateChangedFlags(1);
                itemProvider.renderItem(flags, second, (Composer2) composer, i3);
                return Unit.INSTANCE;
            case 7:
                final Modifier2 modifier21 = (Modifier2) first;
                final Show show = (Show) second;
                bitSet = ((Integer) block).intValue();

                final int i4 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                BelleTixScreenKt.showTitleAndSubtitle(modifier21, show, (Composer2) composer, i4);
                return Unit.INSTANCE;
            case 8:
                final ShowCellItem showCellItem = (ShowCellItem) first;
                final Function0<Unit> function4 = (Function0<Unit>) second;
                bitSet = ((Integer) block).intValue();

                final int i5 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                BelleTixScreenKt.showCard(showCellItem, function4, (Composer2) composer, i5);
                return Unit.INSTANCE;
            case 9:
                final PageItems pageItems = (PageItems) first;
                final Composer2 composer2 = (Composer2) composer;
                bitSet = ((Integer) block).intValue();

                // The body runs only if shouldExecute allows it, given bit 0 of the incoming int
                // and whether its low two bits differ from 2. An incoming 2 passes 0 and false. An
                // incoming 3 passes 1 and true. Otherwise the group is skipped to its end.
                final boolean b = (bitSet & 3) != 2;
                final int flags10 = bitSet & 1;
                final ComposerSession composer3 = (ComposerSession) composer2;
                if (composer3.shouldExecute(flags10, b))
                {
                    // Unlike the other branches, renderItem here gets a changed value of 0.
                    pageItems.renderItem(flags, second, (Composer2) composer2, 0);
                }
                else
                {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                final StaggeredItems staggeredItems = (StaggeredItems) first;
                bitSet = ((Integer) block).intValue();

                final int i6 = ComposeNodeHelpers.updateChangedFlags(1);
                staggeredItems.renderItem(flags, second, (Composer2) composer, i6);
                return Unit.INSTANCE;
            case 11:
                final StyledString styledString = (StyledString) first;
                final List list = (List) second;
                ((Integer) block).intValue();

                final int i7 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                RichTextBlock.render(styledString, list, (Composer2) composer, i7);
                return Unit.INSTANCE;
            case 12:
                final ContentLambda contentLambda = (ContentLambda) second;
                bitSet = ((Integer) block).intValue();

                // Bit 0 is set after updateChangedFlags here, whereas the other branches that use
                // flags set it before the call.
                final int i8 = ComposeNodeHelpers.updateChangedFlags(flags) | 1;
                contentLambda.render(first, (Composer2) composer, i8);
                return Unit.INSTANCE;
            case 13:
                final TypeStyle textStyle = (TypeStyle) first;
                bitSet = ((Integer) block).intValue();

                // Uses the constant 49 instead of flags to build the changed value. flags goes to
                // styledText as its second argument.
                final int i9 = ComposeNodeHelpers.updateChangedFlags(49);
                AppComponents.styledText((String) second, flags, textStyle, (Composer2) composer, i9);
                return Unit.INSTANCE;
            case 14:
                final ListChannelCellItem listChannelCellItem = (ListChannelCellItem) first;
                final Function0<Unit> function5 = (Function0<Unit>) second;
                ((Integer) block).intValue();

                final int i10 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ChannelDetailScreens.ChannelTile(listChannelCellItem, function5, (Composer2) composer, i10);
                return Unit.INSTANCE;
            case 15:
                final Channel channel = (Channel) first;
                final WingedPlayButtonWithExtraActionsData data = (WingedPlayButtonWithExtraActionsData) second;
                bitSet = ((Integer) block).intValue();

                final int i11 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ChannelDetailScreens.ChannelHero(channel, data, (Composer2) composer, i11);
                return Unit.INSTANCE;
            case 16:
                final SessionViewModel sessionViewModel = (SessionViewModel) first;
                final InsetSizes insetSizes = (InsetSizes) second;
                bitSet = ((Integer) block).intValue();
                offset = ComposeNodeHelpers.updateChangedFlags(1);
                ConnectivityBarKt.ConnectivityBarScreen(sessionViewModel, insetSizes, (Composer2) composer,
                        offset, flags);
                return Unit.INSTANCE;
            case 17:
                final OfflineMode offlineMode = (OfflineMode) first;
                final String s = (String) second;
                bitSet = ((Integer) block).intValue();

                final int i12 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ConnectivityBarKt.ConnectivityLabel(offlineMode, s, (Composer2) composer, i12);
                return Unit.INSTANCE;
            case 18:
                final Registry registry = (Registry) first;
                ((Integer) block).intValue();

                final int i13 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                // Hands second to the registry's provide composable.
                registry.provide(second, (Composer2) composer, i13);
                return Unit.INSTANCE;
            case 19:
                final Modifier2 modifier22 = (Modifier2) first;
                final Function1 function6 = (Function1) second;
                bitSet = ((Integer) block).intValue();

                final int i14 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                BorderModifiers.draw(modifier22, function6, (Composer2) composer, i14);
                return Unit.INSTANCE;
            default:
                // Handles kind 20 and any value outside 0 to 19. It calls renderPlaylists with
                // flags as the trailing argument.
                final PlaylistsViewModel playlistsViewModel = (PlaylistsViewModel) first;
                final Function0<Unit> function7 = (Function0<Unit>) second;
                bitSet = ((Integer) block).intValue();

                final int i15 = ComposeNodeHelpers.updateChangedFlags(1);
                EventUtils.renderPlaylists(playlistsViewModel, function7, (Composer2) composer, i15, flags);
                return Unit.INSTANCE;
        }
    }
}
