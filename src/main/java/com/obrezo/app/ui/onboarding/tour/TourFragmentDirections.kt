package com.obrezo.app.ui.onboarding.tour

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obrezo.jr.R

/** From the tour to the main area. */
object TourFragmentDirections {
    fun actionGoToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_go_to_main)
}
