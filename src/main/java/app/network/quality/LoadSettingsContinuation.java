package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

/**
 * Frame for NetworkQualityRepository.loadSettings that keeps a Mutex, an int, the latest result
 * and the resume label between suspension points.
 */
public final class LoadSettingsContinuation extends ContinuationImpl {
    public Mutex scope;
    public int I$0;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public LoadSettingsContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A flagged top bit makes loadSettings continue from this frame, restoring the Mutex and
        // int it saved.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSettings(this);
    }
}
