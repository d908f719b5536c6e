/*
 * View model for the failed-payment screen. It supplies a fixed log tag, screen tag, screen source
 * and UI config through its overridden getters, and retryPurchase hands a product to
 * PurchaseRetry.launch.
 */
package app.paywall;

import app.billing.ProductData;
import app.analytics.AnalyticsPair;
import app.injection.IndexedProvider;
import app.main.AuthenticatedViewModel;
import app.main.UIConfig;
import app.resolve.ObservableValue;

public final class PaymentFailedViewModel extends AuthenticatedViewModel {
    public final String tag = "PaymentFailedViewModel";
    public ObservableValue observableValue;
    public IndexedProvider providerDispatcher;
    /**
     * Null until retryPurchase runs; after that it holds the product most recently retried.
     */
    public ProductData productData;
    public AnalyticsPair premiumViewGroup;
    public final String premiumEvent;
    public final String failedEvent;
    public final UIConfig config;

    public PaymentFailedViewModel() {
        this.premiumEvent = "Open_Premium_Screen";
        this.failedEvent = "PaymentFailed";
        // Built from a fixed base and then passed once through UIConfig.copy. Every
        // getScreenConfig call returns this same instance.
        UIConfig baseConfig = new UIConfig(true, false, false, true, false, true, true, true);
        this.config = UIConfig.copy(baseConfig, false, false, false, 191);
    }

    /**
     * Opens the store's purchase screen for product again (PurchaseRetry); onDone runs once the
     * store has answered.
     */
    public final void retryPurchase(ProductData product, kotlin.jvm.functions.Function0<kotlin.Unit> onDone) {
        // Recorded before PurchaseRetry.launch is called, so productData already names this
        // product when the launch begins.
        this.productData = product;
        PurchaseRetry.launch(this, product, onDone);
    }

    @Override
    public final String getLogTag() {
        return this.tag;
    }

    /**
     * The screen tag is premiumEvent, while getScreenSource returns failedEvent.
     */
    @Override
    public final String getScreenTag() {
        return this.premiumEvent;
    }

    @Override
    public final String getScreenSource() {
        return this.failedEvent;
    }

    @Override
    public final UIConfig getScreenConfig() {
        return this.config;
    }
}
