package playback;

import app.artwork.ShallowShowEpisodeContent;
import app.model2.Show;
import app.resolve.ResultKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds two episodes, two requests, the show and loop counters across resolveShow suspensions.
 */
public final class ConfigContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ShallowShowEpisodeContent episode;
    public ResultKt request;
    public ResultKt otherRequest;
    public ShallowShowEpisodeContent otherEpisode;
    public ContentResolver resolver;
    public Show show;
    public int count;
    public int index;
    public int step;
    public final ContentResolver owner;

    public ConfigContinuation(ContentResolver contentResolver, ContinuationImpl continuation)
    {
        super(continuation);
        owner = contentResolver;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label. The first argument is null.
        label = label | 0x80000000;
        return owner.resolveShow(null, this);
    }
}
