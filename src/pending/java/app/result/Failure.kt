/*
 * Carries the throwable of a failed outcome as a Result subclass.
 */
package result

class Failure(val error: Throwable): Result()
