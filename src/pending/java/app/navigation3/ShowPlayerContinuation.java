/*
 * Resumes PurchaseFlowLauncher.launchPurchase. Its fields keep a GooglePlayProduct, a
 * MemberPresenter, an AdsController, an Activity and a TaggedLogger across suspension.
 */
package app.navigation3;

import android.app.Activity;

import app.ads.AdsController;
import app.billing.GooglePlayProduct;
import app.log.TaggedLogger;
import app.member.MemberPresenter;
import qx.c_2;

public final class ShowPlayerContinuation extends c_2 {
    public GooglePlayProduct product;
    public MemberPresenter presenter;
    public AdsController adsController;
    public Activity activity;
    public TaggedLogger logger;
    public Object result;
    public int label;
    public final BaseNavigation owner;

    public ShowPlayerContinuation(PurchaseFlowLauncher purchaseFlowLauncher, c_2 continuation)
    {
        super(continuation);
        // The launcher is stored as a BaseNavigation and cast back for the call, so the argument
        // must also be a BaseNavigation, or construction throws ClassCastException.
        owner = (BaseNavigation) purchaseFlowLauncher;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | 0x80000000;
        // All five value arguments are null; only this continuation is passed.
        return PurchaseFlowLauncher.launchPurchase((PurchaseFlowLauncher) owner, null, null, null, null, null, this);
    }
}
