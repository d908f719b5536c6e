package app.compose;

import com.obrezo.jr.R;

import gz.b0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.content3.WhileOfflineHeader;
import app.content3.ContentItem2;
import app.content3.ContentMetadata;
import app.content3.LoadingSpinner;
import app.content3.OfflineChannelsSectionHeader;
import app.content3.OfflinePlaylistsSectionHeader;
import app.content3.PaddingItem;
import app.content3.SeparatorItem;
import app.content3.UpsellItem;

/**
 * Renders the row at one index of items, choosing the composable by the ContentMetadata subtype of
 * that entry.
 */
public final class OfflineContentItems implements yx.d_2 {
    public final List items;
    public final Function1 mapper;
    public final b0_2 navigator;
    public final p1.d_2 modifier;

    public OfflineContentItems(List items, Function1 mapper, b0_2 navigator,
                        p1.d_2 modifier) {
        this.items = items;
        this.mapper = mapper;
        this.navigator = navigator;
        this.modifier = modifier;
    }

    @Override
    public final Object f(Object scopeObj, Object indexObj, Object composerObj, Object changedObj) {
        i0.h_2 scope = (i0.h_2) scopeObj;
        int index = ((Number) indexObj).intValue();
        h1.p_2 composer = (h1.p_2) composerObj;
        int changedParam = ((Number) changedObj).intValue();
        int changed;
        // Record whether scope and index changed, unless the caller already supplied those bits.
        if ((changedParam & 6) == 0) {
            // Mask 6 is the scope slot: 4 when f(scope) is true, otherwise 2.
            changed = (((h1.t_2) composer).f(scope) ? 4 : 2) | changedParam;
        } else {
            changed = changedParam;
        }
        // Mask 0x30 is the index slot, filled only when the caller left it zero: 32 when d(index)
        // is true, otherwise 16.
        if ((changedParam & 0x30) == 0) {
            changed |= ((h1.t_2) composer).d(index) ? 32 : 16;
        }
        // Mask 0x93 keeps bits 0, 1, 4 and 7. The second argument is false only when exactly bits
        // 1, 4 and 7 are set, e.g. changed 0x92. When O is false, R is called instead of
        // rendering.
        if (((h1.t_2) composer).O(changed & 1, (changed & 0x93) != 146)) {
        // index must be within items, or get throws IndexOutOfBoundsException.
        ContentMetadata meta = (ContentMetadata) this.items.get(index);
        ((h1.t_2) composer).W(-82632390);
        if (meta instanceof UpsellItem) {
            ((h1.t_2) composer).W(-2080874675);
            premium.banner.PremiumBanner banner = ((UpsellItem) meta).upsellState;
            // NoPremiumBanner renders nothing, but it still opens and closes its own group.
            if (!banner.equals(premium.banner.NoPremiumBanner.INSTANCE)) {
                ((h1.t_2) composer).W(-82556472);
                na.AppDelegateBase.showUpsellBanner(banner, mapper, composer, 0);
                ((h1.t_2) composer).p(false);
            } else {
                ((h1.t_2) composer).W(-82382531);
                ((h1.t_2) composer).p(false);
            }
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof ContentItem2) {
            ((h1.t_2) composer).W(-2080865629);
            // Only mask 0xe of changed is forwarded, which is the scope slot.
            na.AppDelegateBase.renderItemContent(scope, (ContentItem2) meta, navigator,
                                                 modifier, composer,
                                                 changed & 0xe);
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof LoadingSpinner) {
            ((h1.t_2) composer).W(-2080857950);
            app.ui.components.ComponentsKt.loadingIndicator(composer, 0);
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof WhileOfflineHeader) {
            ((h1.t_2) composer).W(-2080855174);
            app.events.EventUtils.renderOfflineNotice(composer, 0);
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof SeparatorItem) {
            ((h1.t_2) composer).W(-2080852940);
            app.events.EventUtils.renderSeparator(composer, 0);
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof PaddingItem) {
            ((h1.t_2) composer).W(-2080850930);
            f0.d_2
                    .g(composer,
                       f0.d2_2.e(w1.m_2.a, 32));
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof OfflineChannelsSectionHeader) {
            ((h1.t_2) composer).W(-2080847326);
            pp.SectionHeaders
                    .sectionHeader(xx.a_2
                               .E(composer, R.string.offline_mode_content_synced_channels),
                       null, composer, 0);
            ((h1.t_2) composer).p(false);
        } else if (meta instanceof OfflinePlaylistsSectionHeader) {
            ((h1.t_2) composer).W(-2080841085);
            pp.SectionHeaders
                    .sectionHeader(xx.a_2
                               .E(composer,
                                  R.string.offline_mode_content_synced_playlists),
                       null, composer, 0);
            ((h1.t_2) composer).p(false);
        } else {
            // Any ContentMetadata subtype not listed above throws here, so each new subtype needs
            // its own branch.
            throw kp.ComposeErrors.noBranchMatched(composer, -2080875543, false);
        }
        ((h1.t_2) composer).p(false);
        } else {
            ((h1.t_2) composer).R();
        }
        return Unit.INSTANCE;
    }
}
