/*
 * A coroutine body that runs one of several jobs, chosen by the integer kind, with target and
 * value as that job's inputs. Each branch casts target to the type it needs and reads value as an
 * id, a delay in milliseconds or a packed offset. Kinds 0 to 10 each have their own branch, and
 * any other kind loads data preferences. Jobs run only for their effect return Unit, and network
 * jobs return a Success or Failure.
 */
package app.jobs

import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import animation.Animatable
import animation.spring
import catalog.CachedItemLookup
import channels.ChannelLoader
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import dates.parseDateTime
import following.FollowedChannelsSource
import geometry.Offset
import gestures.DragState
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.math.ceil
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import model.FollowedChannel
import motion.offsetSpring
import network.safeApiCall
import pointer.PointerEventHandler
import preferences.DataPreferencesLoader
import app.resolve.Failure
import app.resolve.Success
import scrolling.ScrollCommand
import app.consent.DataPreferences
import streams.StreamUtils
import subscriptions.FollowChannelTask
import timeouts.RequestTimeout
import votes.TrackVotesLoader

// Runs one of several coroutine jobs; [kind] selects the job, [target] and [value] are its inputs.
class SuspendJob private constructor(
    private val kind: Int,
    private val target: Any?,
    private val value: Long,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Takes the same three values in a different argument order and stores them in the same
     * fields.
     */
    constructor(value: Long, target: Any?, kind: Int) : this(kind, target, value)

    constructor(target: Any?, value: Long, kind: Int) : this(kind, target, value)

    /**
     * Selects kind 0, the log trimming job, and leaves value unused.
     */
    constructor(trimmer: LogFileTrimmer) : this(0, trimmer, 0L)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A target whose type does not match its kind fails at the cast with a ClassCastException.
        return when (kind) {
            0 -> {
                val trimmer = target as LogFileTrimmer
                val logger = trimmer.logger
                val file = trimmer.file
                val compressedSize = file.length()
                // Gets the decompressed length by skipping through the whole gzip stream on the
                // trimmer's dispatcher.
                val uncompressedSize = withContext(trimmer.dispatcher) {
                    GZIPInputStream(FileInputStream(file)).use { it.skip(Long.MAX_VALUE) }
                }
                // Worked example: a 1000-byte file that holds 4000 decompressed bytes gives a
                // ratio of 4. With maxSize 1000, (1000 - 850) * 4 means 600 decompressed bytes are
                // dropped.
                val ratio = uncompressedSize.toFloat() / compressedSize
                // Uncompressed bytes to drop so the file ends up at about 85% of its limit
                val bytesToSkip = ceil((compressedSize - trimmer.maxSize * 0.85) * ratio).toInt()
                val input = FileInputStream(file)
                val tempFile = File(file.parent, "tmp-" + file.name)
                val output = FileOutputStream(tempFile)
                val gzipInput = GZIPInputStream(input)
                val gzipOutput = GZIPOutputStream(output)
                try {
                    // Drops the oldest bytes from the start, writes a marker, then copies the
                    // rest.
                    StreamUtils.skipBytes(gzipInput, bytesToSkip)
                    gzipOutput.write("(truncated)\n\n".toByteArray(Charsets.UTF_8))
                    gzipInput.copyTo(gzipOutput)
                } catch (e: Throwable) {
                    // On any error the message is logged and the streams are closed, and invoke
                    // returns Unit without touching the original file.
                    try {
                        logger.error("Failed to trim log file " + file.name, e)
                    } finally {
                        gzipOutput.close()
                        output.close()
                        gzipInput.close()
                    }
                    return Unit
                }
                // Closing the gzip output writes its trailer, so this must happen before the temp
                // file takes the original's name.
                gzipOutput.close()
                output.close()
                gzipInput.close()
                // The original is deleted first so the temp file can be renamed to its name.
                file.delete()
                tempFile.renameTo(file)
                logger.info("Trimmed log file " + file.name)
                Unit
            }
            1 -> {
                val task = target as FollowChannelTask
                // Follows channel value for the task's account, stamped with the clock's current
                // time, and returns the repository's result as is.
                task.repository.followChannel(value, task.account.id, task.clock.provider.now())
            }
            2 -> {
                val source = target as FollowedChannelsSource
                // On success each DTO keeps only its channel id and follow date, and on failure
                // the same error is wrapped again.
                when (val result = safeApiCall(block = { source.fetchFollowedChannels(value) })) {
                    is Success -> Success(
                        result.value.map { dto: FollowedChannelDto ->
                            FollowedChannel(dto.channelId, dto.followedAt)
                        },
                    )
                    is Failure -> Failure(result.error)
                }
            }
            3 -> {
                val state = target as DragState
                // The drag jumps to the packed offset at once, then springs back to zero.
                state.offset.snapTo(Offset(value))
                // Puts the bits of 1f in both the upper and the lower 32 bits, the same packed
                // form that Offset(value) takes.
                val visibilityThreshold = (1f.toRawBits().toLong() shl 32) or
                    (1f.toRawBits().toLong() and 0xffffffffL)
                state.offset.animateTo(
                    Offset(0L),
                    spring(stiffness = 400f, visibilityThreshold = Offset(visibilityThreshold)),
                )
                // Runs only after the spring animation has finished.
                state.draggedItem = null
                Unit
            }
            4 -> {
                // Waits value milliseconds, runs the callback and discards its result.
                delay(value)
                (target as () -> Any?).invoke()
                Unit
            }
            5 -> {
                // The wait adds up to value milliseconds in two steps, for example 100 gives 92
                // and then 8. A pending continuation, if there is one, is then resumed with a
                // timeout that carries value.
                delay(value - 8L)
                delay(8L)
                (target as PointerEventHandler).awaitContinuation?.resumeWith(
                    Result.failure(PointerEventTimeoutCancellationException(value)),
                )
                Unit
            }
            // Returns null when the cache has no entry for value.
            6 -> (target as CachedItemLookup).cache.find(value)?.toDomain()
            7 -> {
                (target as ScrollCommand).controller.perform(value)
                Unit
            }
            8 -> (target as ChannelLoader).repository.load(value)
            9 -> {
                val loader = target as TrackVotesLoader
                // Pages hold 25 votes, so 0 stored votes gives page 1, 30 gives page 2 and 50
                // gives page 3.
                val page = loader.store.trackVotes().size / 25 + 1
                val result = loader.repository.getTrackVotes(value, page, 25)
                if (result is Success) {
                    val trackVotes = result.value
                    val store = loader.store
                    val existing = store.votes
                    val newVotes = trackVotes.toMutableList()
                    // Fetched votes already in the store are removed, so the new ones are appended
                    // after the existing ones without duplicates.
                    newVotes.removeAll { vote -> store.votes.contains(vote) }
                    store.votes = existing + newVotes
                }
                // A failed fetch is passed on as a Failure.
                if (result is Failure) result else Success(Unit)
            }
            // Suspends until the offset animation to the packed value finishes.
            10 -> {
                (target as Animatable<Offset, *>).animateTo(Offset(value), offsetSpring)
                Unit
            }
            else -> {
                val loader = target as DataPreferencesLoader
                // Uses the long request timeout, and a missing updatedAt becomes null instead of
                // being parsed.
                when (val result = safeApiCall(RequestTimeout.LONG, block = { loader.fetch(value) })) {
                    is Success -> {
                        val dto: DataPreferencesDto = result.value
                        Success(
                            DataPreferences(
                                dto.updatedAt?.let { parseDateTime(it) },
                                dto.cellularStreaming,
                                dto.cellularDownloads,
                                dto.cellularQuality,
                                dto.wifiQuality,
                            ),
                        )
                    }
                    is Failure -> {
                        // This is the only branch that logs a network failure before returning it.
                        loader.logger.error("Error while loading data preferences", result.error)
                        Failure(result.error)
                    }
                }
            }
        }
    }
}
