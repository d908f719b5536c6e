/*
 * Click handler for two tour-screen buttons, chosen by action. Action 0 starts a TourStartupCheck
 * coroutine in the view model's scope. Any other value navigates from the tour to the login screen
 * through the view model's TourNavigation.
 */
package app.ui.tour;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.navigation3.TourNavigation;

import com.obrezo.app.ui.onboarding.tour.TourFragment;
import com.obrezo.jr.R;

import coroutines.CoroutineLauncher;

import reflection.PropertyRef;

import service.TourStartupCheck;
import service.TourViewModel;

public final class TourClickListener implements View.OnClickListener {
    public final int action;
    public final TourFragment fragment;

    /**
     * Only action 0 is special-cased; every other value takes the navigation branch.
     */
    public TourClickListener(TourFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TourFragment tourFragment = this.fragment;
        switch (action) {
            case 0:
                PropertyRef[] propertyRefArr = TourFragment.$$delegatedProperties;
                TourViewModel viewModel = tourFragment.getViewModel();
                // Calling getClass throws a NullPointerException if the fragment returns no view
                // model, before anything is launched.
                viewModel.getClass();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new TourStartupCheck(viewModel, null, 0), 3);
                return;
            default:
                PropertyRef[] propertyRefArr2 = TourFragment.$$delegatedProperties;
                // The cast requires the view model's navigation to be a TourNavigation; any other
                // type throws ClassCastException.
                TourNavigation navigation = (TourNavigation) tourFragment.getViewModel().getNavigation();
                navigation.navigate(navigation.controller, R.id.action_tourFragment_to_loginFragment, null);
                return;
        }
    }
}
