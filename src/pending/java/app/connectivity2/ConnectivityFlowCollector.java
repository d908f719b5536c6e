/*
 * Flow adapter that passes collection of one AbortingFlow on to a downstream collector, wrapped in
 * a collector chosen by classId. Ids 0 and 1 use AnalyticsFlow with 6 or 16, and id 2 and any
 * other id use StreamForwarder with 2 or 6. It holds no state beyond those two fields, and each
 * collect call wraps the caller's collector anew.
 */
package app.connectivity2;

import app.analytics.AnalyticsFlow;

import app.coroutine.AbortingFlow;

import app.playlist.store.StreamForwarder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConnectivityFlowCollector implements Flow {
    public final int classId;
    public final AbortingFlow flow;

    public ConnectivityFlowCollector(AbortingFlow abortingFlow, int classId) {
        this.classId = classId;
        this.flow = abortingFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Any id outside 0 to 2 takes the default branch and gets a StreamForwarder wrapper with
        // 6.
        switch (this.classId) {
            case 0:
                Object collected = this.flow.collect(new AnalyticsFlow(flowCollector, 6), continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If upstream collection suspended, the COROUTINE_SUSPENDED marker is returned as
                // is so the caller suspends too. Any other completion value becomes Unit.INSTANCE.
                // The return below applies the same rule, so every branch yields one of these two
                // values.
                if (collected != coroutineSingletons) {
                    collected = Unit.INSTANCE;
                }
                return collected == coroutineSingletons ? collected : Unit.INSTANCE;
            case 1:
                Object collected2 = this.flow.collect(new AnalyticsFlow(flowCollector, 16), continuation);
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collected2 != coroutineSingletons2) {
                    collected2 = Unit.INSTANCE;
                }
                return collected2 == coroutineSingletons2 ? collected2 : Unit.INSTANCE;
            case 2:
                Object collected3 = this.flow.collect(new StreamForwarder(flowCollector, 2), continuation);
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collected3 != coroutineSingletons3) {
                    collected3 = Unit.INSTANCE;
                }
                return collected3 == coroutineSingletons3 ? collected3 : Unit.INSTANCE;
            default:
                Object collected4 = this.flow.collect(new StreamForwarder(flowCollector, 6), continuation);
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collected4 != coroutineSingletons4) {
                    collected4 = Unit.INSTANCE;
                }
                return collected4 == coroutineSingletons4 ? collected4 : Unit.INSTANCE;
        }
    }
}
