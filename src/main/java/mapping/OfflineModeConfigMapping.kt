package mapping

import app.offline.cleanup.OfflineModeConfig
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import org.joda.time.Duration

/** The server sends the buffer durations in seconds. */
internal fun OfflineModeConfigDto.toOfflineModeConfig() = OfflineModeConfig(
    Duration.standardSeconds(bufferMinSeconds.toLong()),
    Duration.standardSeconds(bufferMaxSeconds.toLong()),
    Duration.standardSeconds(bufferDefaultSeconds.toLong()),
)
