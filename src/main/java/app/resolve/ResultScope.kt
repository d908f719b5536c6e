package app.resolve

/**
 * Early exits inside a block that returns a [Result]: raise and bind throw [ResultException],
 * which the block's catch turns back into a [Failure].
 */
object ResultScope {
    fun raise(error: Throwable): Nothing = throw ResultException(error)

    fun <T> bind(result: Result<T>): T = result.getOrThrow()

    @JvmName("bindReceiver")
    fun <T> Result<T>.bind(): T = getOrThrow()
}
