/*
 * Checks whether a stream URL may be played by requesting it and turning the outcome into a
 * parallel-streaming verdict. A successful request yields NoParallelStreaming. An HTTP 429 yields
 * ParallelStreamingDetection, built from the JSON error body. A server-category HTTP error is
 * treated as no parallel streaming, and any other failure becomes a failure result. Every failure
 * is reported to crash analytics before it is classified.
 */
package app.player.session

import com.obrezo.framework.networking.dataTransferObjects.ParallelStreamingDetectionInfoDto
import com.obrezo.framework.networking.errors.HttpResponseException
import analytics.CrashlyticsLogger
import app.mapping.toFailureResult
import errors.ErrorCategory
import app.playback.streaming.NoParallelStreaming
import app.playback.streaming.ParallelStreamingDetection
import api.AudioStreamApi
import api.ApiService
import app.resolve.Result
import app.resolve.Success
import app.resolve.Failure
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ParallelStreamingCheckInSource(api: ApiService, crashAnalytics: CrashlyticsLogger, moshi: Moshi) {

    val api: AudioStreamApi = api

    val crashAnalytics: CrashlyticsLogger = crashAnalytics

    val moshi: Moshi = moshi

    /**
     * Built on first use, so the adapter is only created once a 429 body needs parsing.
     */
    val detectionInfoAdapter: Lazy<JsonAdapter<ParallelStreamingDetectionInfoDto>> = lazy { this.moshi.adapter(ParallelStreamingDetectionInfoDto::class.java) }

    suspend fun checkIn(streamUrl: String): Result<Any> {
        val checkInResult: Result<Any> = when (val response = api.streamAudio(streamUrl)) {
            is Success -> Success(NoParallelStreaming)
            is Failure -> Failure(response.throwable)
        }
        val params: Map<String, String> = emptyMap()
        if (checkInResult is Failure) {
            crashAnalytics.recordException(checkInResult.throwable, params, "ParallelStreamingCheckInSourceImpl")
        }
        // A successful request returns here as Success(NoParallelStreaming); only failures go on
        // to be classified.
        val streamAudioException = (checkInResult as? Failure)?.throwable ?: return checkInResult
        var parallelAudioPlay: Any? = NoParallelStreaming
        // Example: a 429 whose body names a network yields Success with that name. A 429 with no
        // body still yields a detection, with a null name.
        if (streamAudioException is HttpResponseException && streamAudioException.statusCode == 429) {
            val parallelStreamingDetectionInfo = streamAudioException.responseBody?.let { body -> detectionInfoAdapter.value.fromJson(body) }
            parallelAudioPlay = ParallelStreamingDetection(parallelStreamingDetectionInfo?.network?.name)
        } else if (streamAudioException !is HttpResponseException || streamAudioException.type != ErrorCategory.SERVER) {
            parallelAudioPlay = null
        }
        return parallelAudioPlay?.let { Success(it) } ?: streamAudioException.toFailureResult()
    }
}
