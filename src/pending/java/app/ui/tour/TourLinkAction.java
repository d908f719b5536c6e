/*
 * Zero-argument action that opens one of two legal pages for the tour fragment: kind 0 opens the
 * terms of service, and any other kind opens the privacy policy. Both use WebLinks.openUrl with
 * the navigation's context and true, and both return Unit.
 */
package app.ui.tour;

import app.navigation3.TourNavigation;
import app.navigation3.WebLinks;

import com.obrezo.app.ui.onboarding.tour.TourFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import reflection.PropertyRef;

public final class TourLinkAction implements Function0 {
    public final int kind;
    public final TourFragment tourFragment;

    public TourLinkAction(TourFragment tourFragment, int kind) {
        this.kind = kind;
        this.tourFragment = tourFragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        TourFragment tourFragment = this.tourFragment;
        switch (kind) {
            case 0:
                PropertyRef[] propArray = TourFragment.$$delegatedProperties;
                // The context comes from the view model's navigation, which must be a
                // TourNavigation or the cast fails.
                WebLinks.openUrl(((TourNavigation) tourFragment.getViewModel().getNavigation()).navigation.context, "https://www.music-service.example/member/tos", true);
                return Unit.INSTANCE;
            default:
                PropertyRef[] propArray2 = TourFragment.$$delegatedProperties;
                // Every kind other than 0 ends up here, so an unexpected value opens the privacy
                // page.
                WebLinks.openUrl(((TourNavigation) tourFragment.getViewModel().getNavigation()).navigation.context, "https://www.music-service.example/member/privacy", true);
                return Unit.INSTANCE;
        }
    }
}
