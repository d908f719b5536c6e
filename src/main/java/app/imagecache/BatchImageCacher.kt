/*
 * Downloads every key in a set through a fixed pool of worker coroutines. Workers pull keys from
 * one channel and send key/result pairs to another, while the caller receives one result per key,
 * adding successful byte counts to the shared totalBytes and collecting failures. It succeeds only
 * if no download failed; otherwise all causes are wrapped in one exception.
 */
package app.imagecache

import com.obrezo.domain.image.ImageBatchCachingException
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import util.CacheResult as ImageResponse
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

class BatchImageCacher(
  private val keys: Set<String>,
  private val cacher: ImageRepositoryImpl,
  private val totalBytes: AtomicLong
) {
  suspend operator fun invoke(): Result<Unit> = coroutineScope {
    // Capacity equals the key count, so every send below completes without waiting for a worker.
    val keyChannel = Channel<String>(keys.size)
    val resultChannel = Channel<Pair<String, Result<ImageResponse>>>(cacher.parallelism)
    val failures = Collections.synchronizedCollection(mutableListOf<Throwable>())

    repeat(cacher.parallelism) {
      launch {
        for (key in keyChannel) resultChannel.send(key to cacher.imageCachingDataSource.downloadFile(key))
      }
    }

    keys.forEach { key ->
      keyChannel.send(key)
    }

    // Closing ends each worker's loop once the queue drains, letting coroutineScope return.
    keyChannel.close()

    // One receive per key; with no keys the batch returns Success immediately.
    repeat(keys.size) {
      val (key, result) = resultChannel.receive()

      when (result) {
        is Success -> {
          totalBytes.addAndGet(result.value.bytes)
        }
        is Failure -> {
          cacher.logger.warning("Failed: $key, Cause: ${result.throwable}")
          failures.add(result.throwable)
        }
      }
    }

    resultChannel.close()

    if (failures.isNotEmpty()) {
      Failure(
        ImageBatchCachingException(
          failures.toList()
        )
      )
    } else {
      Success(Unit)
    }
  }
}
