package app.resolve

/**
 * Successful outcome of a [Result], carrying its value.
 */
data class Success<out T>(
  val value: T
) : Result<T>()
