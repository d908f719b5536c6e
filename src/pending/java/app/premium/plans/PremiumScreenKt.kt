/*
 * Supplies sample plan data and the PremiumScreen composable. PremiumScreen reads the view model's
 * state and passes a loading flag, the plans, the offer duration and three callbacks to
 * PremiumPlansScreen.showPremiumScreen. Only a Subscriptions state yields plans and an offer
 * duration; any other state passes null for both. Each callback is remembered and rebuilt only
 * when changedInstance(viewModel) is true or nothing is stored yet. After the restart group ends,
 * any returned scope gets a RecomposeCallback holding the view model and the caller's changed
 * value.
 */
@file:JvmName("PremiumScreenKt")

package app.premium.plans

import androidx.compose.runtime.Composer
import app.billing.TermUnit
import app.billing.GooglePlayProduct
import app.billing.ProductData
import app.billing.SubscriptionPlan
import app.compose.RecomposeCallback
import app.paywall.MonthlyEquivalent
import app.paywall.NoMonthlyEquivalent
import app.paywall.NoTrialPeriod
import app.paywall.PlansLoading
import app.paywall.PremiumPlansViewModel
import app.paywall.ProductDisplayInfo
import app.paywall.SavingPercent
import app.paywall.Subscriptions
import app.paywall.TrialPeriod
import app.state.StringResources
import org.joda.time.Duration

// Sample yearly and monthly plans.
@JvmField
public val plans: List<ProductDisplayInfo> = listOf(
    ProductDisplayInfo(ProductData(SubscriptionPlan(
          "yearly",
          "\$48",
          null,
          48_000_000L,
          "USD",
          "Yearly",
          null,
          null,
          TermUnit.Year,
          1,
          null,
          "30D",
          true,
          true,
          "yearly",
      ),
      GooglePlayProduct("yearly", "\$48 / year", "", 48_000_000L, "USD", "Yearly", "", "1Y", 30)),
      SavingPercent(50),
      MonthlyEquivalent(4_000_000L),
      TrialPeriod(30)),
    ProductDisplayInfo(ProductData(SubscriptionPlan(
          "monthly",
          "\$8",
          null,
          8_000_000L,
          "USD",
          "Monthly",
          null,
          null,
          TermUnit.Month,
          1,
          null,
          null,
          false,
          false,
          "monthly",
      ),
      GooglePlayProduct("monthly", "\$8 / month", "", 8_000_000L, "USD", "Monthly", "", "1M", null)),
      null,
      NoMonthlyEquivalent,
      NoTrialPeriod)
)

@Suppress("UNCHECKED_CAST")
public fun PremiumScreen(viewModel: PremiumPlansViewModel, composer: Composer, changed: Int) {
  val composerImpl = composer
  // Both the run path and the skip path reach endRestartGroup, so this group is always closed.
  composerImpl.startRestartGroup(432510599)
  // dirty gets 4 when changedInstance(viewModel) is true and 2 otherwise, on top of the caller's bits.
  val dirty = (if (composerImpl.changedInstance(viewModel)) 4 else 2) or changed
  // The second argument is false only when the low two bits of dirty are exactly 2, for example
  // when changed is 0 and changedInstance(viewModel) was false.
  if ((dirty and 3) != 2 || !composerImpl.skipping) {
    // PlansLoading is passed as the initial value, so the screen starts in its loading form.
    val state = StringResources.collectState(viewModel.state, PlansLoading, composerImpl, 0)
    // isLoading is true only for PlansLoading. Any other state that is not Subscriptions gives
    // false with null plans.
    val isLoading = state.value is PlansLoading
    val value = state.value
    val subscriptions = if (value is Subscriptions) value else null
    val planList = if (subscriptions != null) subscriptions.list else null
    val offerExpiresIn: Duration? = if (subscriptions != null) subscriptions.offerExpiresIn else null
    val selectionChanged = composerImpl.changedInstance(viewModel)
    var onPlanSelected = composerImpl.rememberedValue()
    val empty = Composer.Empty
    // Rebuilt only when changedInstance(viewModel) is true or the remembered value is
    // Composer.Empty. Otherwise the earlier callback object is reused.
    if (selectionChanged || onPlanSelected === empty) {
      onPlanSelected = PlanSelectedCallback(viewModel, 0)
      composerImpl.updateRememberedValue(onPlanSelected)
    }
    // Each callback makes its own changedInstance call, paired with its own rememberedValue read.
    val termsChanged = composerImpl.changedInstance(viewModel)
    var onTermsOfService = composerImpl.rememberedValue()
    if (termsChanged || onTermsOfService === empty) {
      // The bound reference captures this viewModel, so it is rebuilt when a different instance
      // arrives.
      val reference = viewModel::toTermsOfService
      composerImpl.updateRememberedValue(reference)
      onTermsOfService = reference
    }
    val privacyChanged = composerImpl.changedInstance(viewModel)
    var onPrivacyPolicy = composerImpl.rememberedValue()
    if (privacyChanged || onPrivacyPolicy === empty) {
      val reference = viewModel::toPrivacyPolicy
      composerImpl.updateRememberedValue(reference)
      onPrivacyPolicy = reference
    }
    // The casts back to function types rely on each slot holding only a callback stored here,
    // either on this pass or an earlier one.
    PremiumPlansScreen.showPremiumScreen(isLoading, planList, offerExpiresIn,
        onPlanSelected as (ProductDisplayInfo) -> Unit, onTermsOfService as () -> Unit,
        onPrivacyPolicy as () -> Unit, composerImpl, 0)
  } else {
    // Nothing in the group is run on this pass.
    composerImpl.skipToGroupEnd()
  }
  val scope = composerImpl.endRestartGroup()
  if (scope != null) {
    // The callback receives changed as passed in, not dirty. It is set only when endRestartGroup
    // returns a scope.
    scope.d = RecomposeCallback(viewModel, changed, 9)
  }
}
