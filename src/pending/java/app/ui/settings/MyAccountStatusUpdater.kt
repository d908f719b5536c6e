package app.ui.settings

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.compose.screens.StatusSectionLambda
import app.settings.ExternalMediaSource
import app.settings.NonPremiumState
import app.settings.PremiumPassActiveState
import app.settings.PremiumState
import app.ui.account.AccountLayoutUtils
import app.ui.insets.InsetSizes
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.jr.R

/**
 * mode fixes how invoke reads its argument: 0 takes an ExternalMediaSource status, 1 takes
 * InsetSizes, and any other value takes a Boolean offline flag. An argument of the wrong type
 * throws ClassCastException.
 */
class MyAccountStatusUpdater(
    val fragment: MyAccountFragment,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val status = p1 as ExternalMediaSource
                val binding = fragment.binding11

                val label = binding.label
                val headerText = binding.label2
                label.text = if (status.isEnabled) {
                    fragment.getString(R.string.unregistered_user_name)
                } else {
                    status.title
                }

                // Only NonPremiumState gets the non-premium badge and colour;
                // PremiumPassActiveState is treated as premium here.
                val premiumBadgeResId = when (status) {
                    is NonPremiumState -> R.drawable.non_premium_badge
                    else -> R.drawable.premium_badge_full_access
                }

                binding.icon.setImageResource(premiumBadgeResId)

                val statusColorResId = when (status) {
                    is NonPremiumState -> R.color.fragment_my_account__non_premium_status_text
                    else -> R.color.fragment_my_account__premium_status_text
                }
                headerText.setTextColor(ContextCompat.getColor(fragment.requireContext(), statusColorResId))

                // There is no else branch, so this compiles only while these three types cover
                // every ExternalMediaSource; a new subtype needs its own branch here.
                val headerTextResId = when (status) {
                    is PremiumState -> R.string.premium_member
                    is NonPremiumState -> R.string.trial_finished_member
                    is PremiumPassActiveState -> R.string.trial_member
                }
                headerText.text = fragment.getString(headerTextResId)

                binding.cardBinding.root.isVisible = status !is PremiumState
                if (status !is PremiumState) {
                    binding.cardBinding.fullAccessStatusLabel.isVisible = status is PremiumPassActiveState
                    if (status is PremiumPassActiveState) {
                        // The placeholders receive currentDay then durationDays, in that order.
                        binding.cardBinding.fullAccessStatusLabel.text = fragment.getString(
                            R.string.full_access_current_status, status.currentDay, status.durationDays
                        )
                    }

                    binding.cardBinding.composeView.apply {
                        // Each new status replaces the composed content rather than adding to it.
                        setContent {
                            StatusSectionLambda(
                                status,
                                fragment
                            )
                        }
                    }
                }

                // The row needs both the resource flag and a status other than NonPremiumState.
                binding.switchBinding.root.isVisible = fragment.resources
                    .getBoolean(R.bool.my_account_collection_section_is_visible) && status !is NonPremiumState

                // The loading view gives way to the content only after every field above is set.
                binding.loadingContainer.isVisible = false
                binding.myAccountContentContainer.isVisible = true
            }
            1 -> {
                val insets = p1 as InsetSizes
                // Top padding is kept as it is; only the sides and bottom follow the insets.
                fragment.binding11.myAccountContentContainer.setPadding(
                    insets.leftPx,
                    fragment.binding11.myAccountContentContainer.paddingTop,
                    insets.rightPx,
                    insets.bottomPx
                )

                AccountLayoutUtils.onInsetsApplied(fragment)
            }
            else -> {
                val isOffline = p1 as Boolean
                fragment.binding11.offlineModeLayout.isVisible = isOffline
                fragment.binding11.navOfflineModeContent.isVisible = isOffline
            }
        }
        return Unit
    }
}
