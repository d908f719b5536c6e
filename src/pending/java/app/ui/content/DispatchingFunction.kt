/*
 * Turns one class into many small callbacks: the integer `kind` chooses a branch of `invoke`, and
 * each branch casts `target` and the argument to the fixed types that branch expects. The branches
 * fall into three groups. Screen-level observers show toasts, switch view visibility or fill in
 * text from a state object. View-model observers launch coroutines. Lower-level branches forward
 * values, move scroll deltas or shut down an effect job under a lock. No state is shared between
 * branches; each one only reads or writes fields of its own `target`, so `target` and `kind` must
 * be paired correctly when the object is built.
 */
package app.ui.content

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.compose.ui.platform.ComposeView

import app.detail.PlaylistDetailFragmentArgs

import com.obrezo.app.ui.playlistDetail.PlaylistDetailFragment
import com.obrezo.app.ui.premium.PaymentFailedFragment
import com.obrezo.app.ui.premium.PremiumFragment
import com.obrezo.app.ui.premium.PremiumOnlyAnnouncementDialogFragment
import com.obrezo.app.ui.search.SearchFragment
import com.obrezo.app.ui.settings.QualitySettingsSelectorFragment
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.jr.R

import app.callbacks.BaseContentGridFragment
import app.constraints.TaskRunnable
import app.access.FollowedState
import app.factories.ApiFailed
import app.features.FeatureState
import app.follow.FollowFailed
import app.follow.FollowMessage
import app.follow.Followed
import app.follow.PlaylistNotFound
import app.follow.ServerError
import app.follow.UnfollowFailed
import app.follow.Unfollowed
import app.handlers.DispatchingHandler
import app.items.ItemsLoaded
import app.items.ItemsSource
import app.items.ItemsState
import app.ui.binding.MyAccountBinding
import app.ui.binding.PaymentFailedBinding
import app.ui.binding.PlaylistEndDialogBinding
import app.ui.binding.SettingsBinding
import app.ui.composables.DispatchingComposable
import consent.DataPreferencesBaseViewModel
import app.user.UserContext
import app.user.UserContextBase
import app.user.UnauthenticatedUser
import app.premium.plans.PaymentFailedClickListener
import app.premium.plans.PremiumFragmentArgs
import app.billing.FreeTrialOffer
import app.billing.PercentOffOffer
import app.billing.TermUnits
import app.schedule.EpisodesViewModel
import app.schedule.RenleRexViewModel
import app.schedule.RenleRexViewModel2
import app.search3.SearchError
import app.settings.QualitySettingsSelectorViewModel
import app.settings.ModeSelectedState
import app.settings.HiddenScreenState
import app.settings.ModeState
import app.settings.ActionCoroutine
import app.settings.ScreenReaderMode
import app.network.quality.QualitySetting
import app.log.Logger
import app.paywall.AnnouncementEvent
import app.paywall.AnnouncementLoadFailed
import app.paywall.PremiumProductsInfo
import app.paywall.ResumableBlock
import app.paywall.SubscriptionInfo
import playback.TrackPlayerStatus
import p1.d_2
import ui.tabs.ScheduleViewModel
import ui.tabs.ScheduleTab
import ui.tabs.InitialTabSelected

import java.util.concurrent.CancellationException

/**
 * `target` is the receiver that every branch casts to its own type, and `kind` picks the branch. A
 * wrong pairing fails only when `invoke` runs, as a ClassCastException. Any `kind` outside 0
 * through 28 goes to the final branch.
 */
class DispatchingFunction(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * Fixes `kind` to 11, the branch that maps an ItemsState onto this FeatureState holder; the
     * `source` argument is not stored.
     */
    constructor(target: androidx.lifecycle.l0_2<FeatureState>, source: ItemsSource) : this(target, 11)
    /**
     * Observer-style branches return Unit. Kinds 0, 2, 12, 13, 20, 21 and 22, and the final
     * branch, return a computed value instead, so callers of those kinds depend on the result.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val it = target as CoroutineScopeWrapper
            // The cast only checks that a Float arrived; the branch's result comes from the
            // target's combine call.
            p1 as Float
            it.current().combine(CastState)
        }
        1 -> {
            val b = target as BaseContentGridFragment
            // Acts only when the flag is true, `G0` is an `ht.g` and `c0` is non-null. `View.post`
            // queues the TaskRunnable on the view's UI-thread message queue, so it runs after this
            // callback returns rather than inside it.
            if (p1 as Boolean) {
                val dialog = b.G0
                (dialog as? ht.g)?.let { sheetDialog ->
                    b.c0?.let { view -> view.post(TaskRunnable(1, view, sheetDialog)) }
                }
            }
            Unit
        }
        2 -> {
            val b = target as b0.y2
            // Unwraps field `a` of the incoming `c2.b_2`, calls `b.c` with it between `b.k` and
            // `b.j`, and wraps that result in a new `c2.b_2` as the return value.
            c2.b_2(b.c(b.k, (p1 as c2.b_2).a, b.j))
        }
        3 -> {
            val b = target as PlaylistDetailFragment
            // A null message shows nothing. Each non-null message maps to exactly one long toast.
            when (val message = p1 as FollowMessage?) {
                null -> Unit
                ServerError -> Toast.makeText(b.W(), b.s(R.string.error_contacting_server), Toast.LENGTH_LONG).show()
                is Followed -> {
                    val name = message.playlistName
                    // A Followed message with no playlist name shows no toast at all, and the same
                    // rule holds for Unfollowed below.
                    if (name != null) {
                        Toast.makeText(
                            b.W(),
                            b.t(R.string.x_has_been_added_to_your_followed_playlists, name),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                is Unfollowed -> {
                    val name = message.playlistName
                    if (name != null) {
                        Toast.makeText(
                            b.W(),
                            b.t(R.string.x_has_been_removed_from_your_followed_playlists, name),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                FollowFailed -> Toast.makeText(b.W(), b.s(R.string.error_unable_to_follow_playlist), Toast.LENGTH_LONG).show()
                UnfollowFailed -> Toast.makeText(b.W(), b.s(R.string.error_unable_to_unfollow_playlist), Toast.LENGTH_LONG).show()
                // The slug message is preferred. For example, a non-null slug uses
                // `playlist_not_found_slug` with the slug, while a null slug falls back to
                // `playlist_not_found_id` with the numeric id turned into a string.
                PlaylistNotFound -> Toast.makeText(
                    b.W(),
                    (b.argsDelegate.value as PlaylistDetailFragmentArgs).playlistSlug?.let { b.t(R.string.playlist_not_found_slug, it) }
                        ?: b.t(
                            R.string.playlist_not_found_id,
                            (b.argsDelegate.value as PlaylistDetailFragmentArgs).playlistId.toString()
                        ),
                    Toast.LENGTH_LONG
                ).show()
            }
            Unit
        }
        4 -> {
            val b = target as PlaylistEndDialogBinding
            val it = p1 as FollowedState
            // GONE rather than INVISIBLE, so a disabled follow button also gives up its layout
            // space. The checked state is still updated while it is hidden, so it is correct when
            // shown again.
            b.followButton.visibility = if (it.enabled) View.VISIBLE else View.GONE
            b.followButton.isChecked = it.following
            Unit
        }
        5 -> {
            val b = target as DataPreferencesBaseViewModel
            when (val it = p1 as UserContext) {
                // The unauthenticated user is matched by equality with its singleton instance. Any
                // other UserContextBase starts a coroutine in the view model's scope. A context
                // that is neither does nothing.
                UnauthenticatedUser.instance -> b.navigateToDeepLink()
                is UserContextBase -> {
                    b.viewModelScope.launch(block = LifecycleBinderCoroutine(b, it, null, 14))
                }
            }
            Unit
        }
        6 -> {
            val b = target as c1.l_2
            val scope = p1 as d2.p0_2
            // The low 32 bits of `scope.I` are taken as the raw bit pattern of a Float, not
            // converted numerically. That float is subtracted from `b.e.k()`, and the difference
            // goes to `scope.D`.
            scope.D(b.e.k() - Float.fromBits(
                (scope.I and 0xFFFFFFFFL).toInt()
            ))
            Unit
        }
        7 -> {
            val b = target as PaymentFailedFragment
            val it = p1 as UserContextBase
            // The binding is read through the fragment's property delegate, with the first entry
            // of `delegatedProperties` as the property reference.
            val binding = b.binding.getValue(b, PaymentFailedFragment.delegatedProperties[0]) as PaymentFailedBinding
            binding.primaryButton.setOnClickListener(PaymentFailedClickListener(b, 0))
            binding.secondaryButton.setOnClickListener(PaymentFailedClickListener(b, 1))
            // The change-plan button is hidden only when the purchase state is ApiFailed, but its
            // click listener is attached in every case.
            binding.changePlanButton.visibility =
                if (b.viewModel.purchaseStateStream.value !is ApiFailed) View.VISIBLE else View.GONE
            binding.changePlanButton.setOnClickListener(PaymentFailedClickListener(b, 2))
            Unit
        }
        8 -> {
            val b = target as PremiumFragment
            val props = b.argsDelegate
            val it = p1 as PremiumProductsInfo
            val binding = b.getBinding10()
            // Content replaces the progress view on every emission. The upsell and active-premium
            // containers are mutually exclusive, both keyed on ACTIVE_PREMIUM.
            binding.progress.visibility = View.GONE
            binding.content.visibility = View.VISIBLE
            binding.premiumUpsell.root.visibility = if (it.status != SubscriptionInfo.ACTIVE_PREMIUM) View.VISIBLE else View.GONE
            binding.premiumActiveContentContainer.visibility = if (it.status == SubscriptionInfo.ACTIVE_PREMIUM) View.VISIBLE else View.GONE
            if (it.status == SubscriptionInfo.ACTIVE_PREMIUM) {
                if (it.status != SubscriptionInfo.NEVER_BEEN_PREMIUM) {
                    val binding1 = b.getBinding10()
                    val activeProduct = it.activeProduct
                    // With no active product the header falls back to the generic subscription
                    // sentence, with no bold part.
                    if (activeProduct == null) {
                        binding1.subscriptionText.setText(R.string.your_subscription_is)
                    } else {
                        val free = activeProduct.isTrial
                        val activePlanString = when {
                            // Trial plans show the trial word. Paid plans show a duration built
                            // from the term unit and length.
                            free -> b.s(R.string.trial)
                            else -> {
                                run view@{
                                    val context = b.X()
                                    val activeTermUnit = activeProduct.termUnit
                                    val termDuration = activeProduct.termDuration
                                    val subscriptionId = activeProduct.id
                                    val stringResId: Int
                                    val pluralStringResId: Int
                                    when (activeTermUnit) {
                                        TermUnits.DAY -> {
                                            stringResId = R.string.day
                                            pluralStringResId = R.string.x_days
                                        }
                                        TermUnits.WEEK -> {
                                            stringResId = R.string.week
                                            pluralStringResId = R.string.x_weeks
                                        }
                                        TermUnits.MONTH -> {
                                            stringResId = R.string.month
                                            pluralStringResId = R.string.x_months
                                        }
                                        TermUnits.YEAR -> {
                                            stringResId = R.string.year
                                            pluralStringResId = R.string.x_years
                                        }
                                        else -> {
                                            Logger.log(
                                                "getDurationString",
                                                "unknown term unit \"" + activeTermUnit + "\" in Platform API data for subscription with id \"" + subscriptionId + "\"."
                                            )
                                            return@view null
                                        }
                                    }
                                    // A length of exactly 1 uses the singular resource; any other
                                    // length, including null, uses the plural format. For example,
                                    // MONTH with 1 gives the `month` string, and MONTH with 3
                                    // formats `x_months` with 3.
                                    if (termDuration == null || termDuration != 1) context.getString(
                                        pluralStringResId,
                                        termDuration
                                    ) else context.getString(
                                        stringResId
                                    )
                                } ?: ""
                            }
                        }
                        val isTrial = free
                        // Picks the sentence around the plan text: a trial uses `your_x_is`, a
                        // non-empty paid duration uses `your_x_premium_membership_is`, and an
                        // empty duration falls back to `your_subscription_is`.
                        val fullString = if (isTrial) b.t(R.string.your_x_is, activePlanString)
                        else if (!(activePlanString == null || activePlanString.length == 0)) b.t(R.string.your_x_premium_membership_is, activePlanString)
                        else b.s(R.string.your_subscription_is)
                        // The bold span covers the plan text at the position `indexOf` finds in
                        // the full sentence. It runs from that start for the plan text's length.
                        val activePlanStringIndexStart = fullString.indexOf(activePlanString)
                        val activePlanStringIndexEnd = activePlanStringIndexStart + activePlanString.length
                        val ss = SpannableString(fullString)
                        ss.setSpan(
                            r4.k_2.b(b.W(), R.font.bold_font),
                            activePlanStringIndexStart,
                            activePlanStringIndexEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding1.subscriptionText.setText(ss, TextView.BufferType.SPANNABLE)
                    }
                }
                // The local names differ from the binding fields they hold. When changing a
                // layout, go by the binding field on the right of each line; the visibility rules
                // below use the local names.
                val binding1 = b.getBinding10()
                val nextPlanLabelText = binding1.renewalDateTextView
                val nextPlanDataText = binding1.loadingSpinner
                val nextPlanDetailsSection = binding1.gettingDetailsText
                val nextPlanDetailsText = binding1.manageSubscriptionButton
                val moreDetailsButton = binding1.renewalMembershipTextView
                val cancelPlanTextContainer = binding1.usedIosAccount
                val plansLinkText = binding1.enjoyText
                val planCancelPromoMessageContainer = binding1.youreListeningText
                val manageGoogleSubHeaderText = binding1.termEndingDateLabelTextView
                val upsoldPlanLabelText = binding1.activeText
                val activePlanDetailsText = binding1.usedAnotherAccount
                val cancelPlanText = binding1.renewalDateLabelTextView
                val manageGoogleSubText = binding1.expirationDateLabelTextView
                // The renewal date text is set before the visibility decisions, so it is already
                // filled whenever a branch below shows it.
                nextPlanLabelText.text = it.renewalDateText
                val activeProduct = it.activeProduct
                when {
                    // While product details are still missing, only the `gettingDetailsText` and
                    // `loadingSpinner` views stay visible.
                    activeProduct == null -> {
                        upsoldPlanLabelText.visibility = View.GONE
                        manageGoogleSubHeaderText.visibility = View.GONE
                        manageGoogleSubText.visibility = View.GONE
                        cancelPlanText.visibility = View.GONE
                        nextPlanLabelText.visibility = View.GONE
                        planCancelPromoMessageContainer.visibility = View.GONE
                        plansLinkText.visibility = View.GONE
                        activePlanDetailsText.visibility = View.GONE
                        cancelPlanTextContainer.visibility = View.GONE
                        moreDetailsButton.visibility = View.GONE
                        nextPlanDetailsText.visibility = View.GONE
                        nextPlanDetailsSection.visibility = View.VISIBLE
                        nextPlanDataText.visibility = View.VISIBLE
                    }
                    else -> {
                        // `autoRenew` decides whether `renewalDateLabelTextView` or
                        // `expirationDateLabelTextView` is shown, in the branches that check it.
                        val planTypesMatch = activeProduct.autoRenew
                        // Branch order matters. The first match wins in this order: not purchased
                        // elsewhere, then purchased on iOS, then not purchased on Android, and
                        // otherwise an Android purchase made elsewhere. For example, purchased
                        // elsewhere with both iOS and Android false reaches the third branch.
                        when {
                            !it.purchasedElsewhere -> {
                                nextPlanDetailsSection.visibility = View.GONE
                                nextPlanDataText.visibility = View.GONE
                                activePlanDetailsText.visibility = View.GONE
                                cancelPlanTextContainer.visibility = View.GONE
                                manageGoogleSubHeaderText.visibility = View.GONE
                                moreDetailsButton.visibility = View.GONE
                                upsoldPlanLabelText.visibility = View.VISIBLE
                                nextPlanLabelText.visibility = View.VISIBLE
                                planCancelPromoMessageContainer.visibility = View.VISIBLE
                                plansLinkText.visibility = View.VISIBLE
                                nextPlanDetailsText.visibility = View.VISIBLE
                                if (planTypesMatch) {
                                    manageGoogleSubText.visibility = View.GONE
                                    cancelPlanText.visibility = View.VISIBLE
                                } else {
                                    cancelPlanText.visibility = View.GONE
                                    manageGoogleSubText.visibility = View.VISIBLE
                                }
                            }
                            it.purchasedOnIos -> {
                                nextPlanDetailsSection.visibility = View.GONE
                                nextPlanDataText.visibility = View.GONE
                                manageGoogleSubText.visibility = View.GONE
                                activePlanDetailsText.visibility = View.GONE
                                cancelPlanText.visibility = View.GONE
                                moreDetailsButton.visibility = View.GONE
                                nextPlanDetailsText.visibility = View.GONE
                                upsoldPlanLabelText.visibility = View.VISIBLE
                                nextPlanLabelText.visibility = View.VISIBLE
                                planCancelPromoMessageContainer.visibility = View.VISIBLE
                                plansLinkText.visibility = View.VISIBLE
                                cancelPlanTextContainer.visibility = View.VISIBLE
                                manageGoogleSubHeaderText.visibility = View.VISIBLE
                            }
                            !it.purchasedOnAndroid -> {
                                nextPlanDetailsSection.visibility = View.GONE
                                nextPlanDataText.visibility = View.GONE
                                manageGoogleSubText.visibility = View.GONE
                                cancelPlanTextContainer.visibility = View.GONE
                                cancelPlanText.visibility = View.GONE
                                moreDetailsButton.visibility = View.GONE
                                nextPlanDetailsText.visibility = View.GONE
                                upsoldPlanLabelText.visibility = View.VISIBLE
                                nextPlanLabelText.visibility = View.VISIBLE
                                planCancelPromoMessageContainer.visibility = View.VISIBLE
                                plansLinkText.visibility = View.VISIBLE
                                activePlanDetailsText.visibility = View.VISIBLE
                                manageGoogleSubHeaderText.visibility = View.VISIBLE
                                val otherAppSourceNameStringReference = it.otherAppSourceName
                                // Names the other app when its name is known; otherwise a generic
                                // purchased-by-another-app message is shown.
                                activePlanDetailsText.text = if (otherAppSourceNameStringReference != null) {
                                    b.t(R.string.please_use_xapp_to_manage_plan, otherAppSourceNameStringReference)
                                } else b.s(R.string.your_premium_purchased_by_another_app)
                            }
                            else -> {
                                // When the subscription cannot be managed, only the
                                // renewal/expiration pair below is set here; every other view
                                // keeps the visibility it already had.
                                if (it.canManageSubscription) {
                                    nextPlanDetailsSection.visibility = View.GONE
                                    nextPlanDataText.visibility = View.GONE
                                    manageGoogleSubHeaderText.visibility = View.GONE
                                    activePlanDetailsText.visibility = View.GONE
                                    cancelPlanTextContainer.visibility = View.GONE
                                    moreDetailsButton.visibility = View.GONE
                                    upsoldPlanLabelText.visibility = View.VISIBLE
                                    nextPlanLabelText.visibility = View.VISIBLE
                                    planCancelPromoMessageContainer.visibility = View.VISIBLE
                                    plansLinkText.visibility = View.VISIBLE
                                    nextPlanDetailsText.visibility = View.VISIBLE
                                }
                                if (planTypesMatch) {
                                    manageGoogleSubText.visibility = View.GONE
                                    cancelPlanText.visibility = View.VISIBLE
                                } else {
                                    cancelPlanText.visibility = View.GONE
                                    manageGoogleSubText.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            } else {
                // For non-premium users the upsell is filled from the active offer and from
                // whether free access has ended.
                val view = b.getBinding10().premiumUpsell
                val activeOffer = it.activeOffer
                val endedTrial = it.freeAccessEnded
                val isFreeTrial = activeOffer is FreeTrialOffer
                val premiumBadgeImage = if (isFreeTrial) R.drawable.premium_badge_trial else R.drawable.premium_badge_full_access
                // Heading precedence: ended free access wins, then a free trial with its day
                // count, then the generic heading. For example, an active FreeTrialOffer with 7
                // trial days and access not ended gives `activate_your_x_day_free_trial` with 7.
                val offerHeading = if (endedTrial) b.s(R.string.free_access_ended) else if (isFreeTrial) b.t(R.string.activate_your_x_day_free_trial, (activeOffer as FreeTrialOffer).trialDays) else b.s(
                    R.string.subscribers_get)
                val purchaseHeading = if (endedTrial && isFreeTrial) b.s(R.string.subscribe_to_enjoy_benefits) else b.s(
                    R.string.subscribers_get)
                // Button text precedence: a trial's day count, then a percent-off offer's
                // percentage, then plain subscribe.
                val ctaButtonText = if (isFreeTrial) b.t(R.string.start_xdays_day_free_trial, (activeOffer as FreeTrialOffer).trialDays) else if (activeOffer is PercentOffOffer) b.t(
                    R.string.subscribe_now_at_x_pct_off, activeOffer.percentOff) else b.s(R.string.subscribe_now)
                (view.premiumBadge as ImageView).setImageResource(premiumBadgeImage)
                (view.offerHeading as TextView).text = offerHeading
                (view.purchaseHeading as TextView).visibility = if (endedTrial || isFreeTrial) View.VISIBLE else View.GONE
                (view.purchaseHeading as TextView).text = purchaseHeading
                (view.ctaButton as ComposeView).apply {
                    // The call-to-action button is a Compose view. Its content is rebuilt on every
                    // emission with the current button text and the fragment.
                    setContent(d_2(1102469159, DispatchingComposable(6, ctaButtonText, b), true))
                }
            }
            // This observer can run on every emission, so the flag allows at most one automatic
            // purchase per fragment instance. The flag is set before the launch.
            if (!b.autoPurchaseStarted) {
                val activeProduct = (props.value as PremiumFragmentArgs).productId
                // The purchase starts when a product id was passed or auto-purchase was requested.
                // With a null product id and auto-purchase false, nothing is launched.
                if (!(activeProduct == null && !(props.value as PremiumFragmentArgs).autoPurchase)) {
                    b.autoPurchaseStarted = true
                    val activity = b.viewModel
                    activity.viewModelScope.launch(block = ResumableBlock(activity, activeProduct, null, 0))
                }
            }
            Unit
        }
        9 -> {
            val b = target as PremiumOnlyAnnouncementDialogFragment
            // Only AnnouncementLoadFailed, matched by equality, shows a toast; every other event
            // is ignored here.
            if ((p1 as AnnouncementEvent) == AnnouncementLoadFailed) {
                Toast.makeText(b.W(), R.string.error_contacting_server, Toast.LENGTH_LONG).show()
            }
            Unit
        }
        10 -> {
            val b = target as SearchFragment
            // A null error means nothing to show. The `when` lists every enum value, so adding a
            // SearchError value will require a new case here.
            when (p1 as SearchError?) {
                null -> Unit
                SearchError.CONNECTION_ERROR -> Toast.makeText(
                    b.W(),
                    b.s(R.string.could_not_connect_to_the_server),
                    Toast.LENGTH_LONG
                ).show()
                SearchError.PAGE_LOAD_FAILED -> Toast.makeText(
                    b.W(),
                    b.s(R.string.search_failed_to_load_page),
                    Toast.LENGTH_LONG
                ).show()
            }
            Unit
        }
        11 -> {
            val b = target as androidx.lifecycle.l0_2<FeatureState>
            val state = p1 as ItemsState
            val loaded = state as? ItemsLoaded
            // An empty list, or any state that is not ItemsLoaded, yields UNAVAILABLE. A non-empty
            // loaded list turns UNAVAILABLE into OFF and otherwise passes `b.d()` back unchanged,
            // so for example ON stays ON.
            b.k(
                if (loaded != null && !loaded.items.isEmpty()) {
                    if (b.d() == FeatureState.UNAVAILABLE) FeatureState.OFF else b.d() as FeatureState
                } else FeatureState.UNAVAILABLE
            )
            Unit
        }
        12 -> {
            val state = target as h1.x2_2<*>
            val density = p1 as t3.c_2
            // x in the high 32 bits, y = 0 in the low 32 bits
            t3.j((density.m0((state.value as t3.f_2).a).toLong() shl 32) or (0L and 0xFFFFFFFFL))
        }
        13 -> {
            val styles = target as h3.n0_2
            val range = p1 as h3.e_2<*>
            val item = range.a as h3.b_2
            // Only items of type `m_2` or `l_2` whose `b` is null are copied with `styles`
            // inserted, keeping `a` and `c`. All other ranges are returned as they are.
            if (item is h3.m_2 && item.b == null) h3.e_2.a(range, h3.m_2(item.a, styles, item.c), 0, 14)
            else if (item is h3.l_2 && item.b == null) h3.e_2.a(range, h3.l_2(item.a, styles, item.c), 0, 14)
            else range
        }
        14 -> {
            val b = target as MyAccountBinding
            val it = p1 as Boolean
            // GONE rather than INVISIBLE, so the hidden row takes no space in the account layout.
            b.switchBinding.navFavoritesPlaylist.visibility = if (it) View.VISIBLE else View.GONE
            Unit
        }
        15 -> {
            val fragment = target as QualitySettingsSelectorFragment
            val setting = p1 as QualitySetting
            val viewModel = fragment.qualityViewModel.value as QualitySettingsSelectorViewModel
            // The fragment does not wait for the change; the view model applies the setting in its
            // own scope, which outlives this callback.
            viewModel.viewModelScope.launch(block = ActionCoroutine(viewModel, setting, null, 1))
            Unit
        }
        16 -> {
            val b = target as SettingsFragment
            val it = p1 as ModeState
            val binding = b.binding.getValue(b, SettingsFragment.bindingProperties[0]) as SettingsBinding
            // The media-control container is hidden only for HiddenScreenState and shown for every
            // other state.
            binding.mediaControlPreferencesContainer.visibility = if (it == HiddenScreenState) View.GONE else View.VISIBLE
            // Only a selected mode replaces the progress bar with its label. Other states leave
            // both views as they were. Adding a ScreenReaderMode requires a new case here.
            if (it is ModeSelectedState) {
                val modeStringId = when (it.mode) {
                    ScreenReaderMode.TRACK_SKIPPING -> R.string.track_skipping
                    ScreenReaderMode.CHANNEL_SWITCHING -> R.string.channel_switching
                }
                binding.mediaControlTypeTextView.text = b.s(modeStringId)
                binding.mediaControlTypeTextView.visibility = View.VISIBLE
                binding.mediaControlTypeProgressBar.visibility = View.GONE
            }
            Unit
        }
        17 -> {
            val b: ScheduleViewModel = target as RenleRexViewModel
            p1 as UserContextBase
            // Sets the ALL tab only when `currentTab.d()` is null, so a later user-context
            // emission does not override a tab already chosen.
            if (b.currentTab.d() == null) b.tabSelection.k(InitialTabSelected(ScheduleTab.ALL))
            Unit
        }
        18 -> {
            val b = target as RenleRexViewModel2
            p1 as TrackPlayerStatus
            // Every player status emission launches a new coroutine; earlier ones are not
            // cancelled here.
            b.viewModelScope.launch(block = EpisodesViewModel(b, null, 0))
            Unit
        }
        19 -> {
            val b = target as j1.e_2<*>
            p1 as u2.g1_2
            val items = b.a
            var index = 0
            // The count is read once from `c`, and only the first `c` entries of `a` get `c()`
            // called on them, whatever the backing array's length.
            val size = b.c
            while (index < size) {
                (items[index] as u2.t0_2).c()
                index++
            }
            Unit
        }
        20 -> {
            p1 as Int
            // Returns the stored target for every Int argument, acting as a constant function.
            target
        }
        21 -> {
            val b = target as h0.l_2
            // Passes the nullable Int on together with the target's own `d` field.
            b.J(p1 as Int?, b.d)
        }
        22 -> {
            val b = target as h0.u_2
            // The incoming delta is negated. If it points in a direction whose check fails
            // (`b.d()` for negative, `b.c()` for positive), it is zeroed and 0 is returned.
            var rawScroll = -(p1 as Float)
            if ((rawScroll < 0f && !b.d()) || (rawScroll > 0f && !b.c())) {
                rawScroll = 0f
            } else {
                // Before accumulating, a pending amount of 0.5 or more in `h` is reported through
                // `e0.a_2.c`.
                if (!(Math.abs(b.h) <= 0.5f)) {
                    e0.a_2.c("entered drag with non-zero pending scroll")
                }
                b.d = true
                // Fractions build up in `h` and are applied only once their magnitude passes 0.5,
                // rounded to a whole step. For example, 0.3 followed by 0.4 gives 0.7, which
                // rounds to 1.
                b.h += rawScroll
                if (Math.abs(b.h) > 0.5f) {
                    val preScroll = b.h
                    val toScrollInt = Math.round(preScroll)
                    val container = (b.f as h1.p2_2<*>).value as h0.o_2
                    // When `c` is non-null it must also accept the same rounded amount. If either
                    // call returns null, `newResult` stays null and the fallback path runs.
                    val scrolled = container.a(toScrollInt, !b.b)
                    var newResult: h0.o_2? = null
                    if (scrolled != null) {
                        val source = b.c
                        if (source != null) {
                            val secondResult = source.a(toScrollInt, true)
                            if (secondResult != null) {
                                b.c = secondResult
                                newResult = scrolled
                            }
                        } else {
                            newResult = scrolled
                        }
                    }
                    if (newResult != null) {
                        b.f(newResult, b.b, true)
                        b.v.value = Unit
                        b.h(preScroll - b.h, newResult)
                    } else {
                        b.k?.k()
                        b.h(preScroll - b.h, b.g())
                    }
                }
                // Scroll that could not be applied is reported back as unconsumed
                if (!(Math.abs(b.h) <= 0.5f)) {
                    // For example, a delta of 3.0 with 0.8 still left in `h` returns -2.2. `h` is
                    // cleared so the residue does not carry into the next event.
                    rawScroll -= b.h
                    b.h = 0f
                }
            }
            -rawScroll
        }
        23 -> {
            val b = target as h1.z_2
            // Passes the argument through to `y` unchanged.
            b.y(p1)
            Unit
        }
        24 -> {
            val b = target as h1.u1_2
            val targetCause = p1 as Throwable?
            val throwable = CancellationException("Recomposer effect job completed").also { it.initCause(targetCause) }
            // The check of `d` and the state changes happen under the lock on `c`, so other code
            // holding that same lock sees either ShuttingDown with a job being cancelled, or
            // ShutDown with the exception stored in `e`.
            synchronized(b.c) {
                val downstreamEffect = b.d
                if (downstreamEffect != null) {
                    b.u_3.p(null, h1.r1_2.ShuttingDown)
                    downstreamEffect.cancel(throwable)
                    b.r = null
                    // Cancellation is only requested here. The rest of the shutdown runs in
                    // DispatchingHandler once the job has actually completed.
                    downstreamEffect.invokeOnCompletion(DispatchingHandler(2, b, targetCause))
                } else {
                    b.e = throwable
                    b.u_3.p(null, h1.r1_2.ShutDown)
                }
            }
            Unit
        }
        25 -> {
            val b = target as h1.j2_2
            // Forwards the Float unchanged to `l`.
            b.l(p1 as Float)
            Unit
        }
        26 -> {
            val b = target as h1.n2_2
            // Forwards the Long unchanged to `l`.
            b.l(p1 as Long)
            Unit
        }
        27 -> {
            (target as h1.p2_2<Any?>).value = p1
            Unit
        }
        28 -> {
            val b = target as u.g0_2
            // An argument of type `u1.t_2` gets `j(4)` called on it before being passed to `a`;
            // any other value is passed directly.
            if (p1 is u1.t_2) p1.j(4)
            b.a(p1)
            Unit
        }
        else -> {
            // Reached by every kind above 28 or below 0. The argument is ignored, and the result
            // of the target's `invoke` is returned.
            val b = target as e1.l2_2
            b.invoke()
        }
    }
}
