/*
 * One-method interface: step takes a Continuation and returns an Object.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;

public interface SuspendStep {
    Object step(Continuation continuation);
}
