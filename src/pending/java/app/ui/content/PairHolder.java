/*
 * An immutable pair of a ViewState and a JobHandle, both assigned once in the constructor.
 */
package app.ui.content;

import coroutines.JobHandle;
import foundation.ViewState;

public final class PairHolder
{
    public final ViewState first;
    public final JobHandle second;

    public PairHolder(ViewState first, JobHandle second)
    {
        this.first = first;
        this.second = second;
    }
}
