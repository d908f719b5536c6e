/*
 * Holds the throwable of a failed Result; getOrNull returns null for it.
 */
package app.resolve

data class Failure(
  val throwable: Throwable
) : Result<Nothing>()
