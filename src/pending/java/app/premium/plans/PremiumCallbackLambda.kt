/*
 * Forwards plan-screen callbacks to the view model: kind 0 selects the product of a
 * ProductDisplayInfo, and any other kind logs out. Each runs as a coroutine in viewModelScope, so
 * invoke returns before the work finishes.
 */
package app.premium.plans

import androidx.lifecycle.viewModelScope
import app.user.UserContextBase
import app.paywall.PremiumPlansViewModel
import app.paywall.ProductDisplayInfo
import kotlinx.coroutines.launch

class PremiumCallbackLambda(
  val viewModel: PremiumPlansViewModel,
  val kind: Int,
) : Function1<Any?, Unit> {

  override fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
        val item = p1 as ProductDisplayInfo
        val product = item.productData
        viewModel.viewModelScope.launch { viewModel.productSelected(product) }
      }

      else -> {
        p1 as UserContextBase
        viewModel.viewModelScope.launch { viewModel.logout() }
      }
    }
  }
}
