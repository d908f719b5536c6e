/*
 * Three small suspend lambdas share one class, and the final label picks the variant. Variant 0
 * clamps a buffer Duration against an OfflineModeConfig. Variant 1 asks the owning
 * LocalOfflineContentDataSource to resolve availability for a Pair against a Set. Variant 2 maps a
 * connectivity mode and a SyncNetwork policy to a WaitReason. invoke builds a fresh instance that
 * holds the two arguments in first and second, then runs invokeSuspend at once. No branch
 * suspends, so the value comes back directly.
 */
package app.playback2;

import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import app.connectivity2.ConnectivityMode2;
import app.connectivity2.OnlineModeConnected;

import org.joda.time.Duration;

import app.offline.cleanup.SyncNetwork;
import app.offline.cleanup.OfflineModeConfig;
import app.offline.cleanup.WaitReason;

import app.data.sync.LocalOfflineContentDataSource;

public final class ResolveStatusLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object first;
    public Object second;
    public final int label;
    public final Object owner;

    public ResolveStatusLambda(int label, Object owner, Continuation continuation) {
        super(3, continuation);
        this.label = label;
        this.owner = owner;
    }

    /**
     * Each call builds its own instance, so separate calls never share first and second. Any label
     * other than 0 or 1 builds a label 2 instance.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.label) {
            case 0:
                ResolveStatusLambda resolveStatusLambda = new ResolveStatusLambda(0, this.owner, (Continuation) obj3);
                resolveStatusLambda.first = (OfflineModeConfig) obj;
                resolveStatusLambda.second = (Duration) obj2;
                return resolveStatusLambda.invokeSuspend(Unit.INSTANCE);
            case 1:
                ResolveStatusLambda resolveStatusLambda2 = new ResolveStatusLambda(1, this.owner, (Continuation) obj3);
                resolveStatusLambda2.first = (Pair) obj;
                resolveStatusLambda2.second = (Set) obj2;
                return resolveStatusLambda2.invokeSuspend(Unit.INSTANCE);
            default:
                ResolveStatusLambda resolveStatusLambda3 = new ResolveStatusLambda(2, this.owner, (Continuation) obj3);
                resolveStatusLambda3.first = (ConnectivityMode2) obj;
                resolveStatusLambda3.second = (SyncNetwork) obj2;
                return resolveStatusLambda3.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.label;
        Object obj2 = null;
        Object pair = null;
        switch (variant) {
            case 0:
                OfflineModeConfig offlineModeConfig = (OfflineModeConfig) this.first;
                Duration duration = (Duration) this.second;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resumed value is a failure, before any argument is used.
                ResultKt.throwOnFailure(obj);
                // A null config yields null. Otherwise the duration is clamped to the config's min
                // and max, and a null duration falls back to the config default. For example, with
                // bounds of 10s and 60s, 90s becomes 60s, 5s becomes 10s and 30s stays 30s.
                if (offlineModeConfig != null) {
                    if (duration != null && (duration = (Duration) RangesKt.coerceIn(duration, offlineModeConfig.getBufferMinDuration(), offlineModeConfig.getBufferMaxDuration())) != null) {
                        obj2 = duration;
                    } else {
                        obj2 = offlineModeConfig.getBufferDefaultDuration();
                    }
                }
                return obj2;
            case 1:
                Pair pair2 = (Pair) this.first;
                Set set = (Set) this.second;
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // With no pair there is nothing to resolve, so null is returned. This is the only
                // variant that uses owner.
                if (pair2 != null) {
                    pair = ((LocalOfflineContentDataSource) this.owner).resolveAvailability(pair2, set);
                }
                return pair;
            default:
                ConnectivityMode2 connectivityMode2 = (ConnectivityMode2) this.first;
                SyncNetwork networkPolicy = (SyncNetwork) this.second;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Only a metered OnlineModeConnected under a policy other than WIFI_AND_CELLULAR
                // waits for Wi-Fi. A metered connection with WIFI_AND_CELLULAR, an unmetered one,
                // or an OfflineModeConnected mode all give WAITING_IN_QUEUE.
                if (connectivityMode2 instanceof OnlineModeConnected) {
                    OnlineModeConnected onlineModeConnected = (OnlineModeConnected) connectivityMode2;
                    if (networkPolicy != SyncNetwork.WIFI_AND_CELLULAR && onlineModeConnected.metered) {
                        return WaitReason.NO_WI_FI;
                    }
                }
                return WaitReason.WAITING_IN_QUEUE;
        }
    }
}
