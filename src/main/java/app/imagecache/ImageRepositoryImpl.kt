/*
 * Resolves image URLs for a list of playables and caches them as one batch, logging how long the
 * batch took and how many bytes it covered. collectImageUrls holds the mutex while it resolves,
 * deduplicates and hands the URLs to runBatch, so batches run one after another. runBatch launches
 * BatchImageCacher in the injected scope and joins it, so the caller suspends until caching ends.
 * A fresh AtomicLong is passed to the cacher, and its final value is logged as the batch size.
 */
package app.imagecache

import app.cache.GlideFileFetcher
import app.channel.state.ArtworkSize
import app.channel.state.CacheableImageBatchId
import app.channel.state.Playable
import formatting.BytesUtils
import java.util.concurrent.atomic.AtomicLong
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.log.TaggedLogger
import imageurl.ImageUrlResolvingDataSource

class ImageRepositoryImpl(
    private val imageUrlResolvingDataSource : ImageUrlResolvingDataSource,
    internal val imageCachingDataSource: GlideFileFetcher,
    private val coroutineScope: CoroutineScope,
    internal val parallelism: Int
) {
    internal val logger = TaggedLogger("ImageRepositoryImpl")
    private val lock = Mutex()

    suspend fun collectImageUrls(batchId: CacheableImageBatchId,
                                 imageSize: ArtworkSize,
                                 images: List<Playable>) {

        // The whole batch, including its caching run, is serialized by the lock.
        lock.withLock {
            // Playables that resolve to null are dropped and repeated URLs collapse, so three
            // playables sharing one URL give a size of 1 in the tag.
            val urlsSet = images
                .mapNotNull { imageUrlResolvingDataSource.resolve(batchId, imageSize, it) }
                .toSet()

            val batchTag = "${imageSize.name} $batchId (size: ${urlsSet.size})"

            runBatch(batchId, urlsSet, batchTag)
        }
    }

    /**
     * Takes no lock itself, so direct callers are not serialized with collectImageUrls.
     */
    suspend fun runBatch(batchId: CacheableImageBatchId,
                         urlsSet: Set<String>,
                         batchTag: String) {
        logger.info("$batchTag start. Parallelism factor: ${parallelism}")
        val batchSize = AtomicLong()
        val batchTime = measureTimeMillis {
            // Because of launch plus join, the measured time covers the whole cacher run, which
            // executes in coroutineScope's context rather than the caller's.
            coroutineScope.launch {
                BatchImageCacher(urlsSet, this@ImageRepositoryImpl, batchSize)()
            }.join()
        }
        val time = batchTime
        val size = BytesUtils.format(batchSize.get())
        logger.info("$batchTag finish.\nBatch ${batchId} time: ${time} ms.\nBatch size: ${size}.")
    }
}
