package app.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

/**
 * Carries fetchQualities' token, name and index across suspensions, along with its label and last result.
 */
public final class UploadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Mutex token;
    public String name;
    public int index;

    public final QualitySettingsRepository this$0;

    public UploadContinuation(QualitySettingsRepository qualitySettingsRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = qualitySettingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this object as a resumption, so fetchQualities continues it instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchQualities(null, this);
    }
}
