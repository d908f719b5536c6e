package app.storage

import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

class OfflineCacheConfig(
  val filesDir: File,
  val dispatcher: CoroutineDispatcher,
) {
  companion object {
    /** Size in bytes of a file, or of everything below a directory. */
    fun computeSize(dir: File): Long {
      if (!dir.exists()) return 0L
      if (dir.isFile) return dir.length()
      var total = 0L
      // listFiles returns null when the directory can't be listed, so that directory counts as
      // zero bytes.
      dir.listFiles()?.forEach { total += computeSize(it) }
      return total
    }
  }
}
