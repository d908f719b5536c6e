/*
 * Keeps PremiumViewModel.refresh's suspension state. The I$, L$ and Z$ fields hold its int, object
 * and boolean locals across a suspension. invokeSuspend stores the result, sets label's sign bit,
 * and calls the static refresh with the owning view model and this continuation.
 */
package app.paywall;

import app.billing.ProductDetails;
import app.billing.ProductInfo;
import app.billing.TransactionState;
import qx.c_2;

public final class PurchaseVerificationContinuation extends c_2 {
    public int I$0;
    public int I$1;
    public ProductDetails L$0;
    public ProductInfo L$1;
    public TransactionState L$2;
    public String L$3;
    public PurchaseOption L$4;
    public PremiumViewModel L$5;
    public boolean Z$0;
    public boolean Z$1;
    public boolean Z$2;
    public int label;
    public Object result;
    public final PremiumViewModel this$0;

    public PurchaseVerificationContinuation(PremiumViewModel premiumViewModel, c_2 completion) {
        super(completion);
        this.this$0 = premiumViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PremiumViewModel.refresh(this.this$0, this);
    }
}
