/*
 * Click handler that moves the tour fragment's view pager to a fixed page. The position is set at
 * construction, and the true argument requests a smooth-scrolled change.
 */
package app.ui.tour;

import android.view.View;

import com.obrezo.app.ui.onboarding.tour.TourFragment;

import reflection.PropertyRef;

public final class TourPageClickListener implements View.OnClickListener {
    public final TourFragment fragment;
    public final int position;

    public TourPageClickListener(TourFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PropertyRef[] propertyRefArr = TourFragment.$$delegatedProperties;
        this.fragment.getBinding().viewPager.setCurrentItem(this.position, true);
    }
}
