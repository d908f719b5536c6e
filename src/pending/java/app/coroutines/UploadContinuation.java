package app.coroutines;

import qx.c_2;

import sy.a_2;

/**
 * Carries upload's token, name and index across suspensions, along with its label and last result.
 */
public final class UploadContinuation extends c_2 {
    public int label;
    public Object result;
    public a_2 token;
    public String name;
    public int index;

    public final QualitySettingsRepository this$0;

    public UploadContinuation(QualitySettingsRepository qualitySettingsRepository, c_2 completion) {
        super(completion);
        this.this$0 = qualitySettingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this object as a resumption, so upload continues it instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upload(null, this);
    }
}
