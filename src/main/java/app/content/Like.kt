package app.content

/**
 * The listen event of a liked track. It carries nothing, so it is one of the two payload-less
 * singletons that [ListenDescribable.describe] matches.
 */
@JvmField
val Like: ListenDescribable = ListComposables.instance
