package app.content

/**
 * A listen event with no payload. Singleton; use instance.
 */
class LegacyContinuation private constructor() : ListenDescribable {
    override fun toString(): String = "LegacyContinuation"

    companion object {
        @JvmField
        val instance = LegacyContinuation()
    }
}
