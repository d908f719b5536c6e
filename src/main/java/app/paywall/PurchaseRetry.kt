package app.paywall

import androidx.lifecycle.viewModelScope
import app.billing.ProductData
import app.billing.VerifyStatus
import app.navigation3.PaymentFailedNavigation
import app.user.UserContextBase
import kotlinx.coroutines.launch

/** The payment-failed screen's retry: the store's purchase screen again, for the signed-in member. */
object PurchaseRetry {
    /**
     * Opens the purchase screen for [product]; [onDone] runs once the store has taken the purchase
     * (it is then processed as the store reports it). A purchase the store can't start leaves the
     * screen as it is; without a signed-in member nothing is opened.
     */
    @JvmStatic
    fun launch(viewModel: PaymentFailedViewModel, product: ProductData, onDone: () -> Unit) {
        viewModel.viewModelScope.launch {
            val member = (viewModel.userContext as? UserContextBase)?.account ?: return@launch
            if ((viewModel.navigation as PaymentFailedNavigation).retryPurchase(member, product.googleProduct) == VerifyStatus.SUCCESS) {
                onDone()
            }
        }
    }
}
