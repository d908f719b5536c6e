/*
 * Copies service DTOs and cached entities into the app's Channel, QualitySetting and UpcomingEvent
 * models. Each mapper copies fields one by one and keeps no state. The only changes made are empty
 * defaults for missing values, similar-channel ids wrapped in SimilarChannel, and timestamps
 * parsed into DateTime. ChannelFiltersRepository.refresh passes each fetched channel DTO through
 * the first toChannel.
 */
package app.events

import app.channel.dao.ChannelEntity
import app.common2.toShow
import app.filters.Channel
import app.filters.SimilarChannel
import app.model2.UpcomingEvent
import app.network.quality.ContentFormat
import app.network.quality.ContentQuality
import app.network.quality.QualitySetting
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.UpcomingEventDto
import org.joda.time.DateTime

/** DTO to model mappers; EventUtils.toChannel and EventUtils.toQualitySetting hand on to these. */
fun toChannel(dto: ChannelDto): Channel {
    // Arguments are positional, so channelDirector fills the model's curator and similarChannels
    // fills relatedChannels. Reordering Channel's constructor parameters would silently send
    // values to the wrong fields. A null similar list stays null and does not become empty.
    return Channel(
        dto.id,
        dto.key,
        dto.name,
        dto.images,
        dto.assetId,
        dto.assetUrl,
        dto.channelDirector,
        dto.description,
        dto.similarChannels?.map { similar ->
            SimilarChannel(similar.similarChannelId)
        },
        dto.adDfpUnitId,
        dto.channelFilterIds
    )
}

/** A cached channel; a missing name, key or image map becomes empty. */
fun toChannel(entity: ChannelEntity): Channel = Channel(
    entity.channelId,
    entity.key.orEmpty(),
    entity.name.orEmpty(),
    entity.images.orEmpty(),
    entity.assetId,
    entity.assetUrl,
    entity.channelDirector,
    entity.description,
    entity.similarChannels?.map { SimilarChannel(it) },
    entity.adDfpUnitId,
    entity.channelFilterIds
)

/**
 * Copies the setting and rebuilds its content format and content quality as the app's own models.
 */
fun toQualitySetting(dto: QualitySettingDto): QualitySetting {
    // ContentQuality takes id, key, kiloBitrate and name in that order, unlike the named
    // ContentFormat arguments above.
    return QualitySetting(
        dto.id,
        dto.name,
        dto.key,
        dto.position,
        ContentFormat(
            id = dto.contentFormat.id,
            key = dto.contentFormat.key,
            name = dto.contentFormat.name,
            mimeType = dto.contentFormat.mimeType,
            extension = dto.contentFormat.extension
        ),
        ContentQuality(
            dto.contentQuality.id,
            dto.contentQuality.key,
            dto.contentQuality.kiloBitrate,
            dto.contentQuality.name
        ),
        dto.isDefault
    )
}

/** A start or end time that fails to parse becomes null, as in the show mapping. */
fun UpcomingEventDto.toUpcomingEvent(): UpcomingEvent = UpcomingEvent(
    startAt = try { DateTime.parse(startAt) } catch (e: Exception) { null },
    endAt = try { DateTime.parse(endAt) } catch (e: Exception) { null },
    duration = duration,
    id = id,
    slug = slug.orEmpty(),
    show = requireNotNull(show) { "event #$id has no show" }.toShow(),
)
