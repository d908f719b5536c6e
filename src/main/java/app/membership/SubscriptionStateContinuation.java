/*
 * Suspension frame for MemberSubscriptionRepository.getMemberSubscriptions. Across a suspension it
 * keeps only the MemberInfo. On resumption it records the value in result, flags label with the
 * top bit and calls getMemberSubscriptions again with itself.
 */
package app.membership;

import app.member.MemberInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscriptionStateContinuation extends ContinuationImpl {
    public MemberInfo L$0;
    public Object result;
    public int label;
    public final MemberSubscriptionRepository this$0;

    public SubscriptionStateContinuation(MemberSubscriptionRepository memberSubscriptionRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = memberSubscriptionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getMemberSubscriptions(null, this);
    }
}
