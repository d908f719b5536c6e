package app.subscription;

import org.joda.time.DateTime;

import qx.c_2;

public final class DateSyncContinuation extends c_2 {
    /**
     * L$0, L$1 and I$0 keep fetchServerTime's locals alive across a suspension.
     */
    public DateTime L$0;
    public sy.a_2 L$1;
    public int I$0;
    public int label;
    public Object result;
    public final FreshServerTimeCache this$0;

    public DateSyncContinuation(FreshServerTimeCache freshServerTimeCache, ox.a_2 completion) {
        super(completion);
        this.this$0 = freshServerTimeCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so fetchServerTime restores its locals from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchServerTime(null, this);
    }
}
