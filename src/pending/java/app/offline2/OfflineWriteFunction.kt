/*
 * Holds the arguments for one of two actions and runs it when invoked with a matching input. The
 * constructor chosen sets kind, and each constructor places its values into the shared slots
 * differently, so invoke casts the slots back according to kind. Kind 0 updates one track row
 * through a SQLite connection. Kind 1 prepares a player handle and then passes the stored tint and
 * options on to PlaybackHelper.
 */
package app.offline2

import color.ColorFilterParam
import color.ColorFilterTint
import app.artwork.ContentId
import app.common2.MapConverter
import db.SQLiteConnection
import playback.PlaybackHelper
import playback.PlaybackOptions
import player.PlayerHandle

/**
 * Kind 0 marks a track of a content as played on a connection; kind 1 applies the options to a player handle.
 */
class OfflineWriteFunction private constructor(
  private val kind: Int,
  private val dao: Any?,
  private val options: Any?,
  private val playedAt: Long,
  private val trackId: Long
) : (Any?) -> Unit {
  /**
   * Stores the ContentId in the options slot, which kind 0 casts back when binding.
   */
  constructor(playedAt: Long, dao: OfflineTrackRepository, contentId: ContentId, trackId: Long) :
    this(0, dao, contentId, playedAt, trackId)

  /**
   * Stores the tint in the dao slot, which kind 1 casts back to ColorFilterParam.
   */
  constructor(tint: ColorFilterTint, playedAt: Long, trackId: Long, options: PlaybackOptions) :
    this(1, tint, options, playedAt, trackId)

  override operator fun invoke(input: Any?): Unit =
    when (kind) {
      0 -> {
        val connection = input as SQLiteConnection
        val statement =
          connection.prepare(
            """
              |
              |        UPDATE OfflineTrackEntity
              |        SET playedAt = ?, requiresShuffle = 1
              |        WHERE contentId = ? AND trackId = ?
              |        
              """.trimMargin()
          )
        try {
          statement.bindLong(1, playedAt)
          statement.bindText(2, MapConverter.contentIdToString(options as ContentId))
          statement.bindLong(3, trackId)
          statement.step()
        } finally {
          statement.close()
        }
        Unit
      }
      else -> {
        // A ClassCastException is thrown here if the input is not a PlayerHandle.
        val handle = input as PlayerHandle
        handle.ensureReady()
        PlaybackHelper.applyOptions(
          handle,
          dao as ColorFilterParam,
          playedAt,
          trackId,
          options = options as PlaybackOptions
        )
      }
    }
}
