package app.results

import app.resolve.Success

/** A value read from the store, as a successful result. */
class ResultMapper(@Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = Success(value)
}
