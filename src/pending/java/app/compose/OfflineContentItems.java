/*
 * Renders one entry of the offline content list for a lazy list. Given the item scope, an index, a
 * composer and changed bits, it reads the item at that index and draws the composable for its item
 * type. It first works out whether scope and index changed. It then either skips the whole body,
 * when nothing relevant changed and the composer allows skipping, or opens a replace group with a
 * nested group for the item type. The mapper goes only to the upsell banner, and the navigator and
 * modifier go only to regular content items.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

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
        Composer composer = (Composer) composerObj;
        int changedParam = ((Number) changedObj).intValue();
        int changed;
        // Record whether scope and index changed, unless the caller already supplied those bits.
        if ((changedParam & 6) == 0) {
            // Bits 1 and 2 hold the scope's state: 4 when the composer reports it changed, 2 when
            // it is the same.
            changed = (((Composer) composer).changed(scope) ? 4 : 2) | changedParam;
        } else {
            changed = changedParam;
        }
        if ((changedParam & 0x30) == 0) {
            // Bits 4 and 5 do the same for index: 32 when it changed, 16 when it did not.
            changed |= ((Composer) composer).changed(index) ? 32 : 16;
        }
        // The body is skipped only when bit 0 is clear and bits 1, 4 and 7 are all set, and bit 7
        // must come from the caller because this method never sets it. Example: changedParam 128
        // with scope and index unchanged gives 128 | 2 | 16 = 146, and 146 & 0x93 = 146, so a
        // skipping composer jumps to the group end. changedParam 0 gives 18, which never skips.
        if (((changed & 0x93) != 146 || !((Composer) composer).getSkipping())) {
        // index must lie within items, or get throws IndexOutOfBoundsException.
        ContentMetadata meta = (ContentMetadata) this.items.get(index);
        ((Composer) composer).startReplaceGroup(-82632390);
        // Each item type has its own replace group key, so when the type at an index changes,
        // Compose replaces the old group instead of reusing its slots.
        if (meta instanceof UpsellItem) {
            ((Composer) composer).startReplaceGroup(-2080874675);
            premium.banner.PremiumBanner banner = ((UpsellItem) meta).upsellState;
            // A NoPremiumBanner draws nothing but still records an empty group under its own key.
            if (!banner.equals(premium.banner.NoPremiumBanner.INSTANCE)) {
                ((Composer) composer).startReplaceGroup(-82556472);
                na.AppDelegateBase.showUpsellBanner(banner, mapper, composer, 0);
                ((Composer) composer).endReplaceGroup();
            } else {
                ((Composer) composer).startReplaceGroup(-82382531);
                ((Composer) composer).endReplaceGroup();
            }
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof ContentItem2) {
            ((Composer) composer).startReplaceGroup(-2080865629);
            // changed & 0xe keeps only bits 1 to 3, the scope's state, which lines up with scope
            // being the first parameter of renderItemContent.
            na.AppDelegateBase.renderItemContent(scope, (ContentItem2) meta, navigator,
                                                 modifier, composer,
                                                 changed & 0xe);
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof LoadingSpinner) {
            ((Composer) composer).startReplaceGroup(-2080857950);
            app.ui.components.ComponentsKt.loadingIndicator(composer, 0);
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof WhileOfflineHeader) {
            ((Composer) composer).startReplaceGroup(-2080855174);
            app.events.EventUtils.renderOfflineNotice(composer, 0);
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof SeparatorItem) {
            ((Composer) composer).startReplaceGroup(-2080852940);
            app.events.EventUtils.renderSeparator(composer, 0);
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof PaddingItem) {
            ((Composer) composer).startReplaceGroup(-2080850930);
            f0.d_2
                    .g(composer,
                       f0.d2_2.e(Modifier.Companion, 32));
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof OfflineChannelsSectionHeader) {
            ((Composer) composer).startReplaceGroup(-2080847326);
            pp.SectionHeaders
                    .sectionHeader(xx.a_2
                               .E(composer, R.string.offline_mode_content_synced_channels),
                       null, composer, 0);
            ((Composer) composer).endReplaceGroup();
        } else if (meta instanceof OfflinePlaylistsSectionHeader) {
            ((Composer) composer).startReplaceGroup(-2080841085);
            pp.SectionHeaders
                    .sectionHeader(xx.a_2
                               .E(composer,
                                  R.string.offline_mode_content_synced_playlists),
                       null, composer, 0);
            ((Composer) composer).endReplaceGroup();
        } else {
            // An item of any type not tested above stops composition with the thrown error rather
            // than drawing nothing.
            throw kp.ComposeErrors.noBranchMatched(composer, -2080875543, false);
        }
        ((Composer) composer).endReplaceGroup();
        } else {
            ((Composer) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
