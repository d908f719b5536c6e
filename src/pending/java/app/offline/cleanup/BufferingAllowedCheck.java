/*
 * Suspend predicate that decides whether buffering is allowed from three inputs: an enabled flag,
 * the current ConnectivityMode2 and a ChannelEntity setting. Each invoke copies the three values
 * into a fresh instance bound to the same OfflineContentManager and evaluates it at once, without
 * suspending. The result is a boxed Boolean.
 */
package app.offline.cleanup;

import app.connectivity2.ConnectivityMode2;
import app.connectivity2.OnlineModeConnected;

import continuation.SuspendLambda;

import coroutine.Continuation;

import functions.QuadFunction;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;

import org.joda.time.Duration;

import outcome.CoroutineUtils;

public final class BufferingAllowedCheck extends SuspendLambda implements QuadFunction {
    public boolean Z$0;
    public ConnectivityMode2 L$0;
    public ChannelEntity L$1;
    public final OfflineContentManager this$0;

    public BufferingAllowedCheck(OfflineContentManager offlineContentManager, Continuation completion) {
        // Arity 4: three inputs plus the Continuation.
        super(4, completion);
        this.this$0 = offlineContentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean enabled = this.Z$0;
        ConnectivityMode2 connectivityMode = this.L$0;
        ChannelEntity channelEntity = this.L$1;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result; invoke always passes Unit, so evaluation then goes ahead.
        CoroutineUtils.throwOnFailure(obj);
        boolean allowed = false;
        // Both conditions are required: when disabled, or when the mode is anything other than
        // OnlineModeConnected, the answer stays false.
        if (enabled && connectivityMode instanceof OnlineModeConnected) {
            OnlineModeConnected connected = (OnlineModeConnected) connectivityMode;
            Duration duration = OfflineContentManager.DEFAULT_DURATION;
            // Once connected, buffering is allowed when the channel setting is WIFI_AND_CELLULAR
            // or the connection is not metered; e.g. a metered connection with any other setting
            // gives false, and an unmetered one gives true.
            if (channelEntity == ChannelEntity.WIFI_AND_CELLULAR || !connected.metered) {
                allowed = true;
            }
        }
        return allowed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Unboxing throws a NullPointerException if the flag is null; a null mode fails the
        // instanceof test and gives false.
        boolean enabled = (Boolean) obj;
        ConnectivityMode2 connectivityMode2 = (ConnectivityMode2) obj2;
        ChannelEntity channelEntity = (ChannelEntity) obj3;
        Continuation completion = (Continuation) obj4;
        BufferingAllowedCheck bufferingAllowedCheck = new BufferingAllowedCheck(this.this$0, completion);
        bufferingAllowedCheck.Z$0 = enabled;
        bufferingAllowedCheck.L$0 = connectivityMode2;
        bufferingAllowedCheck.L$1 = channelEntity;
        return bufferingAllowedCheck.invokeSuspend(Unit.INSTANCE);
    }
}
