package app.subscription;

import org.joda.time.DateTime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DateSyncContinuation extends ContinuationImpl {
    /**
     * L$0, L$1 and I$0 keep restore's locals alive across a suspension.
     */
    public DateTime L$0;
    public Mutex L$1;
    public int I$0;
    public int label;
    public Object result;
    public final FreshServerTimeCache this$0;

    public DateSyncContinuation(FreshServerTimeCache freshServerTimeCache, Continuation completion) {
        super(completion);
        this.this$0 = freshServerTimeCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so restore restores its locals from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restore(null, this);
    }
}
