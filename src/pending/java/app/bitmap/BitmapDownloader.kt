/*
 * Picks one fixed request chain per BitmapOperation and runs it for a download request. Each
 * branch builds a fresh BitmapRequestStep from shared connection params and a stream reader. It
 * wraps that step in one or two DelegateHolder layers, sometimes inside a CachingPipeline, then
 * calls fetch.
 */
package app.bitmap

import app.bridge2.DelegateHolder
import app.compose.screens.StringUtils
import app.core.BitmapRequestStep
import pipeline.CachingPipeline
import download.BitmapResult

abstract class BitmapDownloader {
    companion object {
        fun downloadBitmap(
            bitmapOperation: BitmapOperation,
            bitmapDownloadRequest: BitmapDownloadRequest,
        ): BitmapResult {
            // Only branches 2 and 3 use this limit, passed with true as the pair's first value; it
            // keeps the request's default of -1 when none was given.
            val downloadSizeLimitInBytes = bitmapDownloadRequest.downloadSizeLimitInBytes
            // Branches follow the declaration order of BitmapOperation.
            return when (bitmapOperation.ordinal) {
                // Branches 0 to 3 and 5 use gzipParams and never retain bytes; branch 0 pairs them
                // with the plain reader, the others with the gzip reader.
                0 ->
                    DelegateHolder(
                        DelegateHolder(BitmapRequestStep(gzipParams, BitmapStreamReader(false))),
                    ).fetch(bitmapDownloadRequest)

                1 ->
                    CachingPipeline(
                        DelegateHolder(
                            DelegateHolder(
                                BitmapRequestStep(
                                    gzipParams,
                                    GzipBitmapStreamReader(false),
                                ),
                            ),
                        ),
                    ).fetch(bitmapDownloadRequest)
                2 ->
                    DelegateHolder(
                        DelegateHolder(
                            BitmapRequestStep(
                                gzipParams,
                                GzipBitmapStreamReader(false),
                                Pair(first = true, downloadSizeLimitInBytes),
                            ),
                        ),
                    ).fetch(bitmapDownloadRequest)
                3 ->
                    CachingPipeline(
                        DelegateHolder(
                            DelegateHolder(
                                BitmapRequestStep(
                                    gzipParams,
                                    GzipBitmapStreamReader(false),
                                    Pair(first = true, downloadSizeLimitInBytes),
                                ),
                            ),
                        ),
                    ).fetch(bitmapDownloadRequest)

                // The only branch with defaultParams and a reader that keeps the raw bytes in its
                // result.
                4 ->
                    DelegateHolder(BitmapRequestStep(defaultParams, BitmapStreamReader(true))).fetch(bitmapDownloadRequest)

                5 ->
                    DelegateHolder(BitmapRequestStep(gzipParams, GzipBitmapStreamReader(false))).fetch(bitmapDownloadRequest)

                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Created once with the companion and shared by every call; gzipParams' connect and read
         * timeouts are a fifth and a third of defaultParams', and both keep useCaches and doInput
         * true.
         */
        val gzipParams =
            HttpUrlConnectionParams(
                connectTimeout = 1000,
                readTimeout = 5000,
                requestMap = StringUtils.requestMapOf("Accept-Encoding", "gzip, deflate"),
            )
        val defaultParams =
            HttpUrlConnectionParams(connectTimeout = 5000, readTimeout = 15000, requestMap = emptyMap())
    }
}
