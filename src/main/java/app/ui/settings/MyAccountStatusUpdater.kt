/*
 * Applies one of three kinds of update to a MyAccountFragment's views, chosen by the mode fixed at
 * construction, so one class can serve as three different single-argument callbacks. Mode 0 takes
 * an ExternalMediaSource status and sets the user label, badge, status text and colour, and the
 * plan and collection sections, then swaps the loading container for the content. Mode 1 takes
 * InsetSizes and pads the content container, and any other mode takes a Boolean offline flag. The
 * argument is cast without a check, so passing the wrong type for the mode throws
 * ClassCastException.
 */
package app.ui.settings

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.compose.screens.StatusSectionLambda
import app.settings.ExternalMediaSource
import app.settings.NonPremium as NonPremiumState
import app.settings.PremiumPassActive as PremiumPassActiveState
import app.settings.Premium as PremiumState
import app.ui.account.AccountLayoutUtils
import app.ui.insets.InsetSizes
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.jr.R

/**
 * Both fields are fixed at construction; mode alone selects the branch taken on every invoke.
 */
class MyAccountStatusUpdater(
    val fragment: MyAccountFragment,
    val mode: Int,
) : (Any?) -> Unit {
    /**
     * p1 has no declared type; what it must be depends on mode, e.g. mode 1 expects InsetSizes and
     * mode 5 falls to the Boolean branch.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val status = p1 as ExternalMediaSource
                val binding = fragment.binding

                val label = binding.userLabel
                val headerText = binding.userStatusLabel
                // When isEnabled is true, status.title is ignored and the generic
                // unregistered-name string is shown instead.
                label.text = if (status.isEnabled) {
                    fragment.getString(R.string.unregistered_user_name)
                } else {
                    status.title
                }
                // The sign-in card is for the unregistered listener the label names as such.
                binding.signInCard.root.isVisible = status.isEnabled

                // Only NonPremium gets the non-premium badge; Premium, PremiumPassActive and any
                // other status share the full-access badge.
                val premiumBadgeResId = when (status) {
                    is NonPremiumState -> R.drawable.non_premium_badge
                    else -> R.drawable.premium_badge_full_access
                }

                binding.userStatusIcon.setImageResource(premiumBadgeResId)

                val statusColorResId = when (status) {
                    is NonPremiumState -> R.color.fragment_my_account__non_premium_status_text
                    else -> R.color.fragment_my_account__premium_status_text
                }
                // requireContext throws IllegalStateException if the fragment is not attached when
                // this runs.
                headerText.setTextColor(ContextCompat.getColor(fragment.requireContext(), statusColorResId))

                // Premium, NonPremium and PremiumPassActive are the statuses there are; any other
                // status reads as the pass's.
                val headerTextResId = when (status) {
                    is PremiumState -> R.string.premium_member
                    is NonPremiumState -> R.string.trial_finished_member
                    else -> R.string.trial_member
                }
                headerText.text = fragment.getString(headerTextResId)

                // The plan section's contents are refreshed only for non-Premium statuses, so for
                // Premium they keep whatever was last set while hidden.
                binding.myPlanSection.root.isVisible = status !is PremiumState
                if (status !is PremiumState) {
                    // The day counter is formatted from currentDay and durationDays, e.g. 3 and 7
                    // fill the two slots of full_access_current_status.
                    binding.myPlanSection.fullAccessStatusLabel.isVisible = status is PremiumPassActiveState
                    if (status is PremiumPassActiveState) {
                        binding.myPlanSection.fullAccessStatusLabel.text = fragment.getString(
                            R.string.full_access_current_status, status.currentDay, status.durationDays
                        )
                    }

                    binding.myPlanSection.subscribeButtonComposeView.apply {
                        // Each call replaces the composed content with one built from the current
                        // status and fragment.
                        setContent {
                            StatusSectionLambda(
                                status,
                                fragment
                            )
                        }
                    }
                }

                // Both conditions must hold, e.g. flag true with PremiumPassActive shows the
                // section, while flag true with NonPremium hides it.
                binding.myCollectionSection.root.isVisible = fragment.resources
                    .getBoolean(R.bool.my_account_collection_section_is_visible) && status !is NonPremiumState

                // Doing this last means the content container becomes visible only once every
                // field above has been set.
                binding.loadingContainer.isVisible = false
                binding.myAccountContentContainer.isVisible = true
            }
            1 -> {
                val insets = p1 as InsetSizes
                // The existing top padding is kept; only left, right and bottom come from the
                // insets.
                fragment.binding.myAccountContentContainer.setPadding(
                    insets.leftPx,
                    fragment.binding.myAccountContentContainer.paddingTop,
                    insets.rightPx,
                    insets.bottomPx
                )

                // Runs after the padding is set, so it sees the content container with its new
                // padding.
                AccountLayoutUtils.onInsetsApplied(fragment)
            }
            else -> {
                // Reached for every mode other than 0 and 1.
                val isOffline = p1 as Boolean
                fragment.binding.offlineModeLayout.isVisible = isOffline
                fragment.binding.navOfflineModeContent.isVisible = isOffline
            }
        }
        return Unit
    }
}
