package app.storage

import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Pairs a files directory with a coroutine dispatcher; it holds nothing else.
 */
class FileStorageConfig(
  val filesDir: File,
  val ioDispatcher: CoroutineDispatcher,
)
