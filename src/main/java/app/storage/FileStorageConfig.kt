package app.storage

import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Pairs a files directory with a coroutine dispatcher; it holds nothing else.
 */
class FileStorageConfig(
  val filesDir: File,
  val ioDispatcher: CoroutineDispatcher,
) {
  /**
   * True when no more than 20,000,000 bytes are free in [filesDir].
   */
  fun isStorageCriticallyLow(): Boolean = !(filesDir.usableSpace > 20000000L)
}
