package app.paywall

import androidx.lifecycle.viewModelScope
import app.billing.ProductData
import app.navigation3.PaymentFailedNavigation
import app.user.UserContextBase
import kotlinx.coroutines.launch

/** The payment-failed screen's retry: the store's purchase screen again, for the signed-in member. */
object PurchaseRetry {
    /**
     * Opens the purchase screen for [product]; [onDone] runs once the store has answered (the
     * purchase itself is processed as the store reports it). Without a signed-in member nothing is
     * opened.
     */
    @JvmStatic
    fun launch(viewModel: PaymentFailedViewModel, product: ProductData, onDone: () -> Unit) {
        viewModel.viewModelScope.launch {
            val member = (viewModel.userContext as? UserContextBase)?.account
            if (member != null) {
                (viewModel.navigation as PaymentFailedNavigation).retryPurchase(member, product.googleProduct)
            }
            onDone()
        }
    }
}
