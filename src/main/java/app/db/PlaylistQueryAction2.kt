/*
 * Maps rows of the playlists table into model objects for one of two read operations picked by
 * kind, running on a SQLiteConnection that the caller passes in. Kind 0 looks up a single playlist
 * by a fixed slug and returns a PlaylistEntity or null. Kind 1, and every other kind value, reads
 * all playlists in page then ordinal order and returns an ArrayList of PlaylistWithTags. The list
 * branches step through the result twice: the first pass registers every playlist id in a
 * LongSparseArray, then loadTags fills those lists, and the second pass builds the entities and
 * attaches each id's tag list. Each branch prepares its own statement and closes it in a finally
 * block, so nothing outlives one invoke call.
 */
package app.db

import app.model3.CuratorEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistWithTags
import androidx.collection.LongSparseArray
import app.model3.TagEntity
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import parsing.IdListConverter
import app.common2.MapConverter

/**
 * Function object that runs one query against a connection; kind is fixed at construction, so one
 * instance always performs the same query. The dao is used only as the receiver of with(dao),
 * which is the scope the tag branches call loadTags from.
 */
class PlaylistQueryAction2(
  val dao: PlaylistDao,
  val kind: Int,
) : (SQLiteConnection) -> Any? {
  /**
   * The result type depends on kind (PlaylistEntity? for 0, ArrayList<PlaylistWithTags>
   * otherwise), so callers must cast the Any? to the type that matches the kind they built the
   * action with.
   */
  override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
    // Single playlist looked up by its fixed slug, or null when absent.
    0 -> with(dao) {
      // Only one placeholder, the slug; it is bound to a literal below, so this branch always
      // searches for the same slug.
      val _sql: String = """SELECT * FROM playlists WHERE slug = ?"""
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, so the first placeholder is index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, "upvote")
        // Every column index is resolved by name once, before any row is stepped;
        // getColumnIndexOrThrow throws if the result lacks a column, so a schema that drops or
        // renames one fails here rather than mid-row. The curator_-prefixed columns hold the
        // embedded curator fields.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHumanReadableDuration: Int = getColumnIndexOrThrow(_stmt,
            "humanReadableDuration")
        val _columnIndexOfFollowCount: Int = getColumnIndexOrThrow(_stmt, "followCount")
        val _columnIndexOfTrackCount: Int = getColumnIndexOrThrow(_stmt, "trackCount")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
        val _columnIndexOfPopularity: Int = getColumnIndexOrThrow(_stmt, "popularity")
        val _columnIndexOfChannelFilterIds: Int = getColumnIndexOrThrow(_stmt, "channelFilterIds")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
        val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
        val _columnIndexOfCuratorId: Int = getColumnIndexOrThrow(_stmt, "curator_id")
        val _columnIndexOfCuratorSlug: Int = getColumnIndexOrThrow(_stmt, "curator_slug")
        val _columnIndexOfCuratorName: Int = getColumnIndexOrThrow(_stmt, "curator_name")
        val _columnIndexOfCuratorBio: Int = getColumnIndexOrThrow(_stmt, "curator_bio")
        val _columnIndexOfCuratorOfficial: Int = getColumnIndexOrThrow(_stmt, "curator_official")
        val _columnIndexOfCuratorPlayCount: Int = getColumnIndexOrThrow(_stmt, "curator_playCount")
        val _columnIndexOfCuratorPlaylistsCount: Int = getColumnIndexOrThrow(_stmt,
            "curator_playlistsCount")
        val _columnIndexOfCuratorImages: Int = getColumnIndexOrThrow(_stmt, "curator_images")
        // step() is called once, so only the first matching row is mapped; if several rows share
        // the slug, the rest are ignored, and if none match the result is null.
        val _result: PlaylistEntity? = if (_stmt.step()) {
          val _tmpId: Long
          // id is read with no null check, unlike most columns, which are checked with isNull
          // first.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpSlug: String
          // slug is read without an isNull check; the code treats it as always present.
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpHumanReadableDuration: String?
          if (_stmt.isNull(_columnIndexOfHumanReadableDuration)) {
            _tmpHumanReadableDuration = null
          } else {
            _tmpHumanReadableDuration = _stmt.getText(_columnIndexOfHumanReadableDuration)
          }
          val _tmpFollowCount: Long?
          if (_stmt.isNull(_columnIndexOfFollowCount)) {
            _tmpFollowCount = null
          } else {
            _tmpFollowCount = _stmt.getLong(_columnIndexOfFollowCount)
          }
          val _tmpTrackCount: Int?
          if (_stmt.isNull(_columnIndexOfTrackCount)) {
            _tmpTrackCount = null
          } else {
            // The integer column is read as a Long and narrowed with toInt(), which keeps only the
            // low 32 bits: a stored 4294967297 would become 1.
            _tmpTrackCount = _stmt.getLong(_columnIndexOfTrackCount).toInt()
          }
          val _tmpDurationSeconds: Int?
          if (_stmt.isNull(_columnIndexOfDurationSeconds)) {
            _tmpDurationSeconds = null
          } else {
            _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          }
          val _tmpPlayCount: Long?
          if (_stmt.isNull(_columnIndexOfPlayCount)) {
            _tmpPlayCount = null
          } else {
            _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
          }
          val _tmpPopularity: Float?
          if (_stmt.isNull(_columnIndexOfPopularity)) {
            _tmpPopularity = null
          } else {
            // SQLite reals are read as Double and narrowed to Float, so precision beyond Float's
            // range of digits is lost.
            _tmpPopularity = _stmt.getDouble(_columnIndexOfPopularity).toFloat()
          }
          val _tmpChannelFilterIds: String?
          if (_stmt.isNull(_columnIndexOfChannelFilterIds)) {
            _tmpChannelFilterIds = null
          } else {
            _tmpChannelFilterIds = _stmt.getText(_columnIndexOfChannelFilterIds)
          }
          val _tmp: List<Long>?
          if (_tmpChannelFilterIds == null) {
            _tmp = null
          } else {
            _tmp = IdListConverter.toList(_tmpChannelFilterIds)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmp_1: Map<String, String>?
          if (_tmpImages == null) {
            _tmp_1 = null
          } else {
            _tmp_1 = MapConverter.toMap(_tmpImages)
          }
          val _tmpPage: Int
          // page and ordinal are read without isNull checks, as non-nullable Ints.
          _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
          val _tmpOrdinal: Int
          _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
          // The curator is null only when all eight curator_ columns are NULL; if even one of them
          // holds a value, a CuratorEntity is built. In that case id and slug are still read
          // without null checks, even if those two columns are the NULL ones.
          val _tmpEmbedded: CuratorEntity?
          if (_stmt.isNull(_columnIndexOfCuratorId) &&
              _stmt.isNull(_columnIndexOfCuratorSlug) &&
              _stmt.isNull(_columnIndexOfCuratorName) &&
              _stmt.isNull(_columnIndexOfCuratorBio) &&
              _stmt.isNull(_columnIndexOfCuratorOfficial) &&
              _stmt.isNull(_columnIndexOfCuratorPlayCount) &&
              _stmt.isNull(_columnIndexOfCuratorPlaylistsCount) &&
              _stmt.isNull(_columnIndexOfCuratorImages)) {
            _tmpEmbedded = null
          } else {
            val _tmpEmbedded_1: Long
            _tmpEmbedded_1 = _stmt.getLong(_columnIndexOfCuratorId)
            val _tmpEmbedded_2: String
            _tmpEmbedded_2 = _stmt.getText(_columnIndexOfCuratorSlug)
            val _tmpEmbedded_3: String?
            if (_stmt.isNull(_columnIndexOfCuratorName)) {
              _tmpEmbedded_3 = null
            } else {
              _tmpEmbedded_3 = _stmt.getText(_columnIndexOfCuratorName)
            }
            val _tmpEmbedded_4: String?
            if (_stmt.isNull(_columnIndexOfCuratorBio)) {
              _tmpEmbedded_4 = null
            } else {
              _tmpEmbedded_4 = _stmt.getText(_columnIndexOfCuratorBio)
            }
            val _tmpEmbedded_5: Boolean?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfCuratorOfficial)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfCuratorOfficial).toInt()
            }
            // The flag is stored as an integer: 0 maps to false, any other value maps to true (for
            // example 2 gives true), and NULL stays null.
            _tmpEmbedded_5 = _tmp_2?.let { it != 0 }
            val _tmpEmbedded_6: Long?
            if (_stmt.isNull(_columnIndexOfCuratorPlayCount)) {
              _tmpEmbedded_6 = null
            } else {
              _tmpEmbedded_6 = _stmt.getLong(_columnIndexOfCuratorPlayCount)
            }
            val _tmpEmbedded_7: Long?
            if (_stmt.isNull(_columnIndexOfCuratorPlaylistsCount)) {
              _tmpEmbedded_7 = null
            } else {
              _tmpEmbedded_7 = _stmt.getLong(_columnIndexOfCuratorPlaylistsCount)
            }
            val _tmpEmbedded_8: Map<String, String>?
            val _tmpEmbedded_9: String?
            if (_stmt.isNull(_columnIndexOfCuratorImages)) {
              _tmpEmbedded_9 = null
            } else {
              _tmpEmbedded_9 = _stmt.getText(_columnIndexOfCuratorImages)
            }
            if (_tmpEmbedded_9 == null) {
              _tmpEmbedded_8 = null
            } else {
              _tmpEmbedded_8 = MapConverter.toMap(_tmpEmbedded_9)
            }
            // Arguments are positional, so their order must match the CuratorEntity constructor:
            // id, slug, name, bio, official, play count, playlists count, images.
            _tmpEmbedded = CuratorEntity(_tmpEmbedded_1, _tmpEmbedded_2, _tmpEmbedded_3,
                _tmpEmbedded_4, _tmpEmbedded_5, _tmpEmbedded_6, _tmpEmbedded_7, _tmpEmbedded_8)
          }
          // Named arguments tie each decoded value to its field, so the order here does not
          // matter.
          PlaylistEntity(
            id = _tmpId,
            name = _tmpName,
            slug = _tmpSlug,
            description = _tmpDescription,
            humanReadableDuration = _tmpHumanReadableDuration,
            followCount = _tmpFollowCount,
            trackCount = _tmpTrackCount,
            durationSeconds = _tmpDurationSeconds,
            playCount = _tmpPlayCount,
            popularity = _tmpPopularity,
            channelFilterIds = _tmp,
            images = _tmp_1,
            page = _tmpPage,
            ordinal = _tmpOrdinal,
            curator = _tmpEmbedded,
          )
        } else {
          null
        }
        // The with block's last expression, and so the branch's value, is the mapped entity or
        // null.
        _result
      } finally {
        // Runs on success and on any exception, including a missing column or a converter failure,
        // so the prepared statement is always released.
        _stmt.close()
      }
    }
    // Reads every playlist, ordered by page and then ordinal, and pairs each one with its tag
    // list. The work is done in two passes over one statement.
    1 -> with(dao) {
      // There are no placeholders, so nothing is bound before stepping and nothing needs
      // re-binding after reset().
      val _sql: String = "SELECT * FROM playlists ORDER BY page, ordinal"
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHumanReadableDuration: Int = getColumnIndexOrThrow(_stmt,
            "humanReadableDuration")
        val _columnIndexOfFollowCount: Int = getColumnIndexOrThrow(_stmt, "followCount")
        val _columnIndexOfTrackCount: Int = getColumnIndexOrThrow(_stmt, "trackCount")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
        val _columnIndexOfPopularity: Int = getColumnIndexOrThrow(_stmt, "popularity")
        val _columnIndexOfChannelFilterIds: Int = getColumnIndexOrThrow(_stmt, "channelFilterIds")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
        val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
        val _columnIndexOfCuratorId: Int = getColumnIndexOrThrow(_stmt, "curator_id")
        val _columnIndexOfCuratorSlug: Int = getColumnIndexOrThrow(_stmt, "curator_slug")
        val _columnIndexOfCuratorName: Int = getColumnIndexOrThrow(_stmt, "curator_name")
        val _columnIndexOfCuratorBio: Int = getColumnIndexOrThrow(_stmt, "curator_bio")
        val _columnIndexOfCuratorOfficial: Int = getColumnIndexOrThrow(_stmt, "curator_official")
        val _columnIndexOfCuratorPlayCount: Int = getColumnIndexOrThrow(_stmt, "curator_playCount")
        val _columnIndexOfCuratorPlaylistsCount: Int = getColumnIndexOrThrow(_stmt,
            "curator_playlistsCount")
        val _columnIndexOfCuratorImages: Int = getColumnIndexOrThrow(_stmt, "curator_images")
        // First pass collects the playlist ids so their tags can be loaded together.
        val _collectionTags: LongSparseArray<MutableList<TagEntity>> = LongSparseArray()
        // Every row's id becomes a key with an empty list; the containsKey check means a repeated
        // id keeps a single shared list. On an empty table no keys are added, loadTags gets an
        // empty array, and the branch returns an empty list.
        while (_stmt.step()) {
          val _key: Long
          _key = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTags.containsKey(_key)) {
            _collectionTags.put(_key, ArrayList())
          }}
        // Rewinds the statement so the second loop starts again at the first row; without it, the
        // mapping loop would have no rows to read after the first pass ran to the end.
        _stmt.reset()
        // loadTags receives the map of id to empty list and is expected to fill those lists. It
        // must run after every id is collected and before the second pass reads the lists.
        loadTags(connection, _collectionTags)
        val _result: ArrayList<PlaylistWithTags> = ArrayList<PlaylistWithTags>()
        // Second pass over the same rows, in the same page and ordinal order, building one
        // PlaylistWithTags per row.
        while (_stmt.step()) {
          val _item: PlaylistWithTags
          val _tmpPlaylist: PlaylistEntity
          val _tmpId: Long
          // Row decoding below follows the same rules as the single-slug branch: isNull guards on
          // nullable columns, converters only on non-null text, and narrowing of integers and
          // reals.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpHumanReadableDuration: String?
          if (_stmt.isNull(_columnIndexOfHumanReadableDuration)) {
            _tmpHumanReadableDuration = null
          } else {
            _tmpHumanReadableDuration = _stmt.getText(_columnIndexOfHumanReadableDuration)
          }
          val _tmpFollowCount: Long?
          if (_stmt.isNull(_columnIndexOfFollowCount)) {
            _tmpFollowCount = null
          } else {
            _tmpFollowCount = _stmt.getLong(_columnIndexOfFollowCount)
          }
          val _tmpTrackCount: Int?
          if (_stmt.isNull(_columnIndexOfTrackCount)) {
            _tmpTrackCount = null
          } else {
            _tmpTrackCount = _stmt.getLong(_columnIndexOfTrackCount).toInt()
          }
          val _tmpDurationSeconds: Int?
          if (_stmt.isNull(_columnIndexOfDurationSeconds)) {
            _tmpDurationSeconds = null
          } else {
            _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          }
          val _tmpPlayCount: Long?
          if (_stmt.isNull(_columnIndexOfPlayCount)) {
            _tmpPlayCount = null
          } else {
            _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
          }
          val _tmpPopularity: Float?
          if (_stmt.isNull(_columnIndexOfPopularity)) {
            _tmpPopularity = null
          } else {
            _tmpPopularity = _stmt.getDouble(_columnIndexOfPopularity).toFloat()
          }
          val _tmpChannelFilterIds: String?
          if (_stmt.isNull(_columnIndexOfChannelFilterIds)) {
            _tmpChannelFilterIds = null
          } else {
            _tmpChannelFilterIds = _stmt.getText(_columnIndexOfChannelFilterIds)
          }
          val _tmp: List<Long>?
          if (_tmpChannelFilterIds == null) {
            _tmp = null
          } else {
            _tmp = IdListConverter.toList(_tmpChannelFilterIds)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmp_1: Map<String, String>?
          if (_tmpImages == null) {
            _tmp_1 = null
          } else {
            _tmp_1 = MapConverter.toMap(_tmpImages)
          }
          val _tmpPage: Int
          _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
          val _tmpOrdinal: Int
          _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
          // A curator is built when any one of its eight columns is non-NULL, and left null only
          // when all eight are NULL.
          val _tmpEmbedded: CuratorEntity?
          if (_stmt.isNull(_columnIndexOfCuratorId) &&
              _stmt.isNull(_columnIndexOfCuratorSlug) &&
              _stmt.isNull(_columnIndexOfCuratorName) &&
              _stmt.isNull(_columnIndexOfCuratorBio) &&
              _stmt.isNull(_columnIndexOfCuratorOfficial) &&
              _stmt.isNull(_columnIndexOfCuratorPlayCount) &&
              _stmt.isNull(_columnIndexOfCuratorPlaylistsCount) &&
              _stmt.isNull(_columnIndexOfCuratorImages)) {
            _tmpEmbedded = null
          } else {
            val _tmpEmbedded_1: Long
            _tmpEmbedded_1 = _stmt.getLong(_columnIndexOfCuratorId)
            val _tmpEmbedded_2: String
            _tmpEmbedded_2 = _stmt.getText(_columnIndexOfCuratorSlug)
            val _tmpEmbedded_3: String?
            if (_stmt.isNull(_columnIndexOfCuratorName)) {
              _tmpEmbedded_3 = null
            } else {
              _tmpEmbedded_3 = _stmt.getText(_columnIndexOfCuratorName)
            }
            val _tmpEmbedded_4: String?
            if (_stmt.isNull(_columnIndexOfCuratorBio)) {
              _tmpEmbedded_4 = null
            } else {
              _tmpEmbedded_4 = _stmt.getText(_columnIndexOfCuratorBio)
            }
            val _tmpEmbedded_5: Boolean?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfCuratorOfficial)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfCuratorOfficial).toInt()
            }
            // Nonzero becomes true, zero becomes false, and NULL stays null.
            _tmpEmbedded_5 = _tmp_2?.let { it != 0 }
            val _tmpEmbedded_6: Long?
            if (_stmt.isNull(_columnIndexOfCuratorPlayCount)) {
              _tmpEmbedded_6 = null
            } else {
              _tmpEmbedded_6 = _stmt.getLong(_columnIndexOfCuratorPlayCount)
            }
            val _tmpEmbedded_7: Long?
            if (_stmt.isNull(_columnIndexOfCuratorPlaylistsCount)) {
              _tmpEmbedded_7 = null
            } else {
              _tmpEmbedded_7 = _stmt.getLong(_columnIndexOfCuratorPlaylistsCount)
            }
            val _tmpEmbedded_8: Map<String, String>?
            val _tmpEmbedded_9: String?
            if (_stmt.isNull(_columnIndexOfCuratorImages)) {
              _tmpEmbedded_9 = null
            } else {
              _tmpEmbedded_9 = _stmt.getText(_columnIndexOfCuratorImages)
            }
            if (_tmpEmbedded_9 == null) {
              _tmpEmbedded_8 = null
            } else {
              _tmpEmbedded_8 = MapConverter.toMap(_tmpEmbedded_9)
            }
            _tmpEmbedded = CuratorEntity(_tmpEmbedded_1, _tmpEmbedded_2, _tmpEmbedded_3,
                _tmpEmbedded_4, _tmpEmbedded_5, _tmpEmbedded_6, _tmpEmbedded_7, _tmpEmbedded_8)
          }
          // The entity is finished before the tag lookup, so it carries no tags itself; tags live
          // only in the PlaylistWithTags wrapper.
          _tmpPlaylist = PlaylistEntity(
              id = _tmpId,
              name = _tmpName,
              slug = _tmpSlug,
              description = _tmpDescription,
              humanReadableDuration = _tmpHumanReadableDuration,
              followCount = _tmpFollowCount,
              trackCount = _tmpTrackCount,
              durationSeconds = _tmpDurationSeconds,
              playCount = _tmpPlayCount,
              popularity = _tmpPopularity,
              channelFilterIds = _tmp,
              images = _tmp_1,
              page = _tmpPage,
              ordinal = _tmpOrdinal,
              curator = _tmpEmbedded,
          )
          val _tmpTagsCollection: List<TagEntity>
          val _tmpKey: Long
          // The id is read again as the lookup key; it is the same value as _tmpId for this row.
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          // Every id seen in the second pass was added in the first pass over the same statement,
          // so the lookup finds a list. A missing key would throw an IllegalStateException through
          // error().
          val _tmp_3: List<TagEntity>? = _collectionTags.get(_tmpKey)
          if (_tmp_3 == null) {
            error("Required value was null.")
          } else {
            _tmpTagsCollection = _tmp_3
          }
          // The wrapper holds the same list object that loadTags filled, not a copy, so rows with
          // a repeated id share one list instance.
          _item = PlaylistWithTags(_tmpPlaylist,_tmpTagsCollection)
          _result.add(_item)
        }
        // The result keeps the query's page and ordinal order, one entry per row.
        _result
      } finally {
        // Closes the statement after both passes or after any exception from loadTags or row
        // mapping.
        _stmt.close()
      }
    }
    else -> with(dao) {
      // Any kind other than 0 and 1 lands here. This branch runs the same query with the same
      // two-pass mapping as kind 1, so it returns the same kind of list.
      val _sql: String = "SELECT * FROM playlists ORDER BY page, ordinal"
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHumanReadableDuration: Int = getColumnIndexOrThrow(_stmt,
            "humanReadableDuration")
        val _columnIndexOfFollowCount: Int = getColumnIndexOrThrow(_stmt, "followCount")
        val _columnIndexOfTrackCount: Int = getColumnIndexOrThrow(_stmt, "trackCount")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
        val _columnIndexOfPopularity: Int = getColumnIndexOrThrow(_stmt, "popularity")
        val _columnIndexOfChannelFilterIds: Int = getColumnIndexOrThrow(_stmt, "channelFilterIds")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
        val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
        val _columnIndexOfCuratorId: Int = getColumnIndexOrThrow(_stmt, "curator_id")
        val _columnIndexOfCuratorSlug: Int = getColumnIndexOrThrow(_stmt, "curator_slug")
        val _columnIndexOfCuratorName: Int = getColumnIndexOrThrow(_stmt, "curator_name")
        val _columnIndexOfCuratorBio: Int = getColumnIndexOrThrow(_stmt, "curator_bio")
        val _columnIndexOfCuratorOfficial: Int = getColumnIndexOrThrow(_stmt, "curator_official")
        val _columnIndexOfCuratorPlayCount: Int = getColumnIndexOrThrow(_stmt, "curator_playCount")
        val _columnIndexOfCuratorPlaylistsCount: Int = getColumnIndexOrThrow(_stmt,
            "curator_playlistsCount")
        val _columnIndexOfCuratorImages: Int = getColumnIndexOrThrow(_stmt, "curator_images")
        // First pass collects the playlist ids so their tags can be loaded together.
        val _collectionTags: LongSparseArray<MutableList<TagEntity>> = LongSparseArray()
        // As in the kind 1 branch, this pass only registers ids; each distinct id gets exactly one
        // empty list.
        while (_stmt.step()) {
          val _key: Long
          _key = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTags.containsKey(_key)) {
            _collectionTags.put(_key, ArrayList())
          }}
        // Resets the statement so the mapping pass below reads the rows again from the start.
        _stmt.reset()
        // loadTags fills the registered lists before any PlaylistWithTags is built from them.
        loadTags(connection, _collectionTags)
        val _result: ArrayList<PlaylistWithTags> = ArrayList<PlaylistWithTags>()
        // Mapping pass: one PlaylistWithTags per row, in page then ordinal order.
        while (_stmt.step()) {
          val _item: PlaylistWithTags
          val _tmpPlaylist: PlaylistEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpHumanReadableDuration: String?
          if (_stmt.isNull(_columnIndexOfHumanReadableDuration)) {
            _tmpHumanReadableDuration = null
          } else {
            _tmpHumanReadableDuration = _stmt.getText(_columnIndexOfHumanReadableDuration)
          }
          val _tmpFollowCount: Long?
          if (_stmt.isNull(_columnIndexOfFollowCount)) {
            _tmpFollowCount = null
          } else {
            _tmpFollowCount = _stmt.getLong(_columnIndexOfFollowCount)
          }
          val _tmpTrackCount: Int?
          if (_stmt.isNull(_columnIndexOfTrackCount)) {
            _tmpTrackCount = null
          } else {
            // The Long is narrowed to Int with toInt(), which wraps any value outside the 32-bit
            // range.
            _tmpTrackCount = _stmt.getLong(_columnIndexOfTrackCount).toInt()
          }
          val _tmpDurationSeconds: Int?
          if (_stmt.isNull(_columnIndexOfDurationSeconds)) {
            _tmpDurationSeconds = null
          } else {
            _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          }
          val _tmpPlayCount: Long?
          if (_stmt.isNull(_columnIndexOfPlayCount)) {
            _tmpPlayCount = null
          } else {
            _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
          }
          val _tmpPopularity: Float?
          if (_stmt.isNull(_columnIndexOfPopularity)) {
            _tmpPopularity = null
          } else {
            // The real value is narrowed to Float here as well.
            _tmpPopularity = _stmt.getDouble(_columnIndexOfPopularity).toFloat()
          }
          val _tmpChannelFilterIds: String?
          if (_stmt.isNull(_columnIndexOfChannelFilterIds)) {
            _tmpChannelFilterIds = null
          } else {
            _tmpChannelFilterIds = _stmt.getText(_columnIndexOfChannelFilterIds)
          }
          val _tmp: List<Long>?
          if (_tmpChannelFilterIds == null) {
            _tmp = null
          } else {
            _tmp = IdListConverter.toList(_tmpChannelFilterIds)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmp_1: Map<String, String>?
          if (_tmpImages == null) {
            _tmp_1 = null
          } else {
            _tmp_1 = MapConverter.toMap(_tmpImages)
          }
          val _tmpPage: Int
          _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
          val _tmpOrdinal: Int
          _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
          // The embedded curator is null only if all eight curator_ columns are NULL.
          val _tmpEmbedded: CuratorEntity?
          if (_stmt.isNull(_columnIndexOfCuratorId) &&
              _stmt.isNull(_columnIndexOfCuratorSlug) &&
              _stmt.isNull(_columnIndexOfCuratorName) &&
              _stmt.isNull(_columnIndexOfCuratorBio) &&
              _stmt.isNull(_columnIndexOfCuratorOfficial) &&
              _stmt.isNull(_columnIndexOfCuratorPlayCount) &&
              _stmt.isNull(_columnIndexOfCuratorPlaylistsCount) &&
              _stmt.isNull(_columnIndexOfCuratorImages)) {
            _tmpEmbedded = null
          } else {
            val _tmpEmbedded_1: Long
            _tmpEmbedded_1 = _stmt.getLong(_columnIndexOfCuratorId)
            val _tmpEmbedded_2: String
            _tmpEmbedded_2 = _stmt.getText(_columnIndexOfCuratorSlug)
            val _tmpEmbedded_3: String?
            if (_stmt.isNull(_columnIndexOfCuratorName)) {
              _tmpEmbedded_3 = null
            } else {
              _tmpEmbedded_3 = _stmt.getText(_columnIndexOfCuratorName)
            }
            val _tmpEmbedded_4: String?
            if (_stmt.isNull(_columnIndexOfCuratorBio)) {
              _tmpEmbedded_4 = null
            } else {
              _tmpEmbedded_4 = _stmt.getText(_columnIndexOfCuratorBio)
            }
            val _tmpEmbedded_5: Boolean?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfCuratorOfficial)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfCuratorOfficial).toInt()
            }
            // Stored 0 gives false, any other integer gives true, and NULL gives null.
            _tmpEmbedded_5 = _tmp_2?.let { it != 0 }
            val _tmpEmbedded_6: Long?
            if (_stmt.isNull(_columnIndexOfCuratorPlayCount)) {
              _tmpEmbedded_6 = null
            } else {
              _tmpEmbedded_6 = _stmt.getLong(_columnIndexOfCuratorPlayCount)
            }
            val _tmpEmbedded_7: Long?
            if (_stmt.isNull(_columnIndexOfCuratorPlaylistsCount)) {
              _tmpEmbedded_7 = null
            } else {
              _tmpEmbedded_7 = _stmt.getLong(_columnIndexOfCuratorPlaylistsCount)
            }
            val _tmpEmbedded_8: Map<String, String>?
            val _tmpEmbedded_9: String?
            if (_stmt.isNull(_columnIndexOfCuratorImages)) {
              _tmpEmbedded_9 = null
            } else {
              _tmpEmbedded_9 = _stmt.getText(_columnIndexOfCuratorImages)
            }
            if (_tmpEmbedded_9 == null) {
              _tmpEmbedded_8 = null
            } else {
              _tmpEmbedded_8 = MapConverter.toMap(_tmpEmbedded_9)
            }
            // The positional order must match the CuratorEntity constructor, as in the other
            // branches.
            _tmpEmbedded = CuratorEntity(_tmpEmbedded_1, _tmpEmbedded_2, _tmpEmbedded_3,
                _tmpEmbedded_4, _tmpEmbedded_5, _tmpEmbedded_6, _tmpEmbedded_7, _tmpEmbedded_8)
          }
          _tmpPlaylist = PlaylistEntity(
              id = _tmpId,
              name = _tmpName,
              slug = _tmpSlug,
              description = _tmpDescription,
              humanReadableDuration = _tmpHumanReadableDuration,
              followCount = _tmpFollowCount,
              trackCount = _tmpTrackCount,
              durationSeconds = _tmpDurationSeconds,
              playCount = _tmpPlayCount,
              popularity = _tmpPopularity,
              channelFilterIds = _tmp,
              images = _tmp_1,
              page = _tmpPage,
              ordinal = _tmpOrdinal,
              curator = _tmpEmbedded,
          )
          val _tmpTagsCollection: List<TagEntity>
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          // The lookup uses the id re-read from the current row. A missing list throws an
          // IllegalStateException, though the first pass registered every id this statement
          // returns.
          val _tmp_3: List<TagEntity>? = _collectionTags.get(_tmpKey)
          if (_tmp_3 == null) {
            error("Required value was null.")
          } else {
            _tmpTagsCollection = _tmp_3
          }
          // Pairs the entity with the shared tag list filled by loadTags.
          _item = PlaylistWithTags(_tmpPlaylist,_tmpTagsCollection)
          _result.add(_item)
        }
        // The branch's value is the full ordered list, which is empty when the table has no rows.
        _result
      } finally {
        // The statement is closed whether mapping finished or threw.
        _stmt.close()
      }
    }
  }
}
