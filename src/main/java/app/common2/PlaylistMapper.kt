package app.common2

import app.channel.state.ArtworkSize
import app.model3.CuratorEntity
import app.model3.PlaylistEntity
import app.playlists.Curator
import app.playlists.Playlist
import app.playlists.Tag
import com.obrezo.framework.shared.dto.PlaylistDto

/**
 * Turns a stored playlist row into a Playlist. Tags are kept by name; image keys are matched to
 * ArtworkSize by name, and a key that names no size is left out.
 */
object PlaylistMapper {

    fun toPlaylist(entity: PlaylistEntity, tags: List<Tag>?): Playlist = Playlist(
        entity.id,
        entity.name,
        entity.slug,
        entity.curator?.let { toCurator(it) },
        entity.description,
        entity.humanReadableDuration,
        entity.followCount,
        entity.trackCount,
        entity.durationSeconds,
        entity.playCount,
        entity.popularity,
        tags?.map { it.name },
        entity.channelFilterIds?.map { (it as Number).toLong() },
        toImages(entity.images)
    )

    /** A playlist as the API sends it; tags keep their names. */
    fun dtoToPlaylist(dto: PlaylistDto): Playlist = toPlaylist(dtoToEntity(dto, 0, 0), null).copy(tags = dto.tags?.map { it.name })

    /** The stored row of a playlist that the API sent at [ordinal] on [page]. */
    fun dtoToEntity(dto: PlaylistDto, page: Int, ordinal: Int) = PlaylistEntity(
        dto.id, dto.name, dto.slug,
        dto.curator?.let { CuratorEntity(it.id, it.slug, it.name, it.bio, it.official, it.playCount, it.playlistsCount, it.images) },
        dto.description, dto.duration, dto.followCount, dto.trackCount, dto.length, dto.playCount,
        dto.popularity, dto.channelFilterIds, dto.images, page, ordinal
    )

    fun toCurator(entity: CuratorEntity) = Curator(
        entity.id, entity.slug, entity.name, entity.bio, entity.official,
        entity.playCount, entity.playlistsCount, toImages(entity.images)
    )

    private fun toImages(images: Map<*, *>?): Map<ArtworkSize, String>? = images?.entries?.mapNotNull { (key, url) ->
        val size = ArtworkSize.entries.firstOrNull { it.name.equals(key.toString(), ignoreCase = true) }
        if (size == null || url == null) null else size to url.toString()
    }?.toMap()
}
