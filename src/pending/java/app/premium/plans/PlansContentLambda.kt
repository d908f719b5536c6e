/*
 * Holds two composable bodies in one class, chosen by variant. Variant 0 takes padding values and
 * hosts a new instance with variant 1 inside a padded container, passing every other field along
 * unchanged. Any other variant draws the background image, then shows the plans body, a loading
 * view, or nothing. A non-empty plan list always wins, even if showEmptyState is true; a null or
 * empty list with showEmptyState false leaves only the background.
 */
package app.premium.plans

import app.layout.AppComponents
import app.paywall.ProductDisplayInfo
import com.obrezo.jr.R

import f0.d2_2
import f0.q1

import org.joda.time.Duration

public class PlansContentLambda(
    private val plans: List<ProductDisplayInfo>?,
    private val duration: Duration?,
    private val onPlanSelected: (ProductDisplayInfo) -> Unit,
    private val onTermsOfService: () -> Unit,
    private val onPrivacyPolicy: () -> Unit,
    private val showEmptyState: Boolean,
    private val variant: Int,
) : yx.c_2 {
  public override fun a(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
    when (variant) {
      0 -> {
        // Variant 0 requires a q1 receiver, and other variants require f0.x_2; a mismatch throws
        // ClassCastException.
        val paddingValues = receiver as q1
        val composer = composerArg as h1.p_2
        var changed = changedArg as Int
        if ((changed and 6) == 0) {
          changed = changed or (if ((composer as h1.t_2).f(paddingValues)) 4 else 2)
        }
        // Same rule as below: false only when changed masked with 0x13 equals 18.
        val shouldRun = (changed and 0x13) != 18
        val skipBit = changed and 1
        val composerImpl = composer as h1.t_2
        if (composerImpl.O(skipBit, shouldRun)) {
          // Hosts variant 1 of this class inside the padded area.
          f0.d_2.a(f0.d_2.x(d2_2.c, paddingValues), w1.c_2.b,
              p1.i_2.c(312249219, PlansContentLambda(this.plans, duration, onPlanSelected, onTermsOfService,
                  onPrivacyPolicy, this.showEmptyState, 1), composerImpl), composerImpl, 3120, 4)
        } else {
          composerImpl.R()
        }
      }
      else -> {
        val scope = receiver as f0.x_2
        val composer = composerArg as h1.p_2
        var changed = changedArg as Int
        if ((changed and 6) == 0) {
          changed = changed or (if ((composer as h1.t_2).f(scope)) 4 else 2)
        }
        val shouldRun = (changed and 0x13) != 18
        val skipBit = changed and 1
        val composerImpl = composer as h1.t_2
        if (composerImpl.O(skipBit, shouldRun)) {
          // The background is emitted before any body, so the plans or the loading view are
          // emitted after it.
          z.n_2.c(ur.c_2.G(R.drawable.premium_background_phone, composerImpl, 0), null,
              a2.i_2.a(d2_2.d(w1.m_2.a, 1.0F), 0.4F), null, u2.h_2.c, 0.0F, null, composerImpl, 25016, 104)
          val planList = this.plans
          if (planList != null && !planList.isEmpty()) {
            composerImpl.W(-682316151)
            // Layout info is derived from this variant's receiver scope.
            PremiumPlansScreen.showPlansScreenBody(AppComponents.layoutInfo(scope), planList, duration,
                onPlanSelected, onTermsOfService, onPrivacyPolicy, composerImpl, 0)
            composerImpl.p(false)
          } else if (this.showEmptyState) {
            composerImpl.W(-681934417)
            PremiumPlansScreen.showLoading(composerImpl, 0)
            composerImpl.p(false)
          } else {
            // Only the background remains for this state.
            composerImpl.W(-681888289)
            composerImpl.p(false)
          }
        } else {
          composerImpl.R()
        }
      }
    }
    return Unit
  }
}
