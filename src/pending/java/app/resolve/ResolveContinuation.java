/*
 * Resumes Resolver.resolve on the owning resolver. A second Resolver reference is kept in
 * savedResolver across the suspension.
 */
package app.resolve;

import app.core4.Resolver;
import qx.c_2;

public final class ResolveContinuation extends c_2 {
    public Resolver savedResolver;
    public Object result;
    public int label;
    public final Resolver owner;

    public ResolveContinuation(Resolver resolver, c_2 continuation)
    {
        super(continuation);
        owner = resolver;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // On resumption, resolve is re-entered with a null first argument and this object.
        label = label | 0x80000000;
        return owner.resolve(null, this);
    }
}
