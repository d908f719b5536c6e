package app.content

/**
 * A listen event with no payload. Singleton; use instance.
 */
class ListComposables private constructor() : ListenDescribable {
    override fun toString(): String = "ListComposables"

    companion object {
        @JvmField
        val instance = ListComposables()
    }
}
