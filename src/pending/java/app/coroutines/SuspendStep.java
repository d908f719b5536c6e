package app.coroutines;

import qx.c_2;

/**
 * A single suspending step. Its result is either returned or delivered later through continuation.
 */
public interface SuspendStep {
    Object step(c_2 continuation);
}
