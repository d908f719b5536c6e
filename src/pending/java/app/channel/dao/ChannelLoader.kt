/*
 * Packs three unrelated actions into one function object whose mode is chosen by the constructor:
 * loading one channel by id, deleting one offline track row, and moving a shows presenter by an
 * offset. The constructors store a number in value and, depending on the mode, an object in
 * target. invoke casts both its argument and target to what that mode expects. Modes 0 and 1 need
 * an SQLiteConnection as the argument, and mode 2 needs the argument type named in its cast.
 */
package app.channel.dao

import androidx.sqlite.SQLiteConnection
import app.artwork.ContentId
import app.offline2.OfflineTrackRepository
import com.bumptech.glide.c_2
import app.common2.MapConverter
import parsing.IdListConverter
import shows.ShowsPresenter

/**
 * Callers go through the secondary constructors, which keep mode, value and target matched to each
 * other.
 */
class ChannelLoader private constructor(
    val mode: Int,
    val value: Long,
    val target: Any?,
) : (Any?) -> Any? {

    /**
     * value holds the channel id to look up.
     */
    constructor(channelId: Long, dao: ChannelDao) : this(0, channelId, dao)

    /**
     * value holds trackId and target holds contentId; both are bound into the delete.
     */
    constructor(
        repository: OfflineTrackRepository,
        contentId: ContentId,
        trackId: Long,
    ) : this(1, trackId, contentId)

    /**
     * value holds the offset used in mode 2, and target holds the presenter to update.
     */
    constructor(presenter: ShowsPresenter, offset: Long) : this(2, offset, presenter)

    override fun invoke(argument: Any?): Any? {

        return when (mode) {

            // loads a single channel by its id
            0 -> {
                // An argument that is not a connection fails here with ClassCastException.
                val connection = argument as SQLiteConnection

                // In SQLite, == is the same equality test as =.
                val sql =
                    "SELECT * FROM ChannelEntity WHERE `channelId` == ?"

                connection.prepare(sql).use { statement ->

                    statement.bindLong(
                        index = 1,
                        value = this.value
                    )

                    // Column positions are resolved by name before stepping, so the entity below
                    // doesn't depend on the SELECT * column order.
                    val idIndex =
                        c_2.r(statement, "channelId")

                    val nameIndex =
                        c_2.r(statement, "name")

                    val keyIndex =
                        c_2.r(statement, "key")

                    val assetIdIndex =
                        c_2.r(statement, "assetId")

                    val assetUrlIndex =
                        c_2.r(statement, "assetUrl")

                    val channelDirectorIndex =
                        c_2.r(statement, "channelDirector")

                    val descriptionIndex =
                        c_2.r(statement, "description")

                    val imagesIndex =
                        c_2.r(statement, "images")

                    val similarChannelsIndex =
                        c_2.r(statement, "similarChannels")

                    val adIndex =
                        c_2.r(statement, "adDfpUnitId")

                    val channelFilterIdsIndex =
                        c_2.r(statement, "channelFilterIds")

                    // Only the first row is read; the result is that channel, or null when no row
                    // has the id.
                    if (statement.step()) {

                        ChannelEntity(

                            channelId =
                                statement.getLong(idIndex),

                            name =
                                if (statement.isNull(nameIndex)) null
                                else statement.getText(nameIndex),

                            key =
                                if (statement.isNull(keyIndex)) null
                                else statement.getText(keyIndex),

                            assetId =
                                if (statement.isNull(assetIdIndex)) null
                                else statement.getLong(assetIdIndex),

                            assetUrl =
                                if (statement.isNull(assetUrlIndex)) null
                                else statement.getText(assetUrlIndex),

                            channelDirector =
                                if (statement.isNull(channelDirectorIndex)) null
                                else statement.getText(channelDirectorIndex),

                            description =
                                if (statement.isNull(descriptionIndex)) null
                                else statement.getText(descriptionIndex),

                            images =
                                if (statement.isNull(imagesIndex)) null
                                else MapConverter.toMap(
                                    statement.getText(imagesIndex)
                                ),

                            similarChannels =
                                if (statement.isNull(similarChannelsIndex)) null
                                else IdListConverter.toList(
                                    statement.getText(similarChannelsIndex)
                                ),

                            adDfpUnitId =
                                if (statement.isNull(adIndex)) null
                                else statement.getText(adIndex),

                            channelFilterIds =
                                if (statement.isNull(channelFilterIdsIndex)) null
                                else IdListConverter.toList(
                                    statement.getText(channelFilterIdsIndex)
                                )

                        )

                    } else null
                }
            }

            // deletes one offline track of a content item
            1 -> {
                val contentId = target as ContentId
                val connection = argument as SQLiteConnection

                // The newlines and spaces around the statement are whitespace that SQLite ignores.
                val sql =
                    "\n        DELETE FROM OfflineTrackEntity WHERE contentId = ? AND trackId = ?\n        "

                // contentId is turned into text by MapConverter and bound at position 1, and the
                // track id is bound at position 2.
                connection.prepare(sql).use { statement ->
                    statement.bindText(1, MapConverter.fromContentId(contentId))
                    statement.bindLong(2, this.value)
                    // A single step runs the delete; its Boolean result is not used, and this mode
                    // returns Unit.
                    statement.step()
                }
                Unit
            }

            // moves the presenter by the stored offset
            else -> {
                val presenter = target as ShowsPresenter
                // The new offset is derived from the argument and the stored value.
                val offset = t3.j.c(((argument as x.c_2).d() as t3.j).a, this.value)
                presenter.updateOffset(offset)
                // Listeners are notified only after updateOffset has been called.
                presenter.onOffsetChanged.invoke()
                Unit
            }
        }
    }
}
