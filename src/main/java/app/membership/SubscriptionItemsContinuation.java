/*
 * Suspension frame for MemberSubscriptionRepository.refreshSubscriptions. Between suspensions it
 * holds a MemberInfo, a List and a Success. When resumed, it saves the delivered value and
 * re-enters refreshSubscriptions with itself, and the sign bit set on label marks this as a
 * resumption.
 */
package app.membership;

import java.util.List;

import app.member.MemberInfo;

import app.resolve.Success;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscriptionItemsContinuation extends ContinuationImpl {
    public MemberInfo L$0;
    public List L$1;
    public Success L$2;
    public Object result;
    public int label;
    public final MemberSubscriptionRepository this$0;

    public SubscriptionItemsContinuation(MemberSubscriptionRepository memberSubscriptionRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = memberSubscriptionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSubscriptions(null, this);
    }
}
