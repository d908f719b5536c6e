/*
 * Reads channel data for one key from an SQLite connection, with the query chosen by mode: mode 0
 * fetches the first ChannelEntity row whose key equals it, and any other mode fetches the first
 * ChannelFilterEntity row whose channelFilterKey matches it by LIKE, together with a list of
 * channels. The object is itself a function from connection to result, so it is handed as the
 * block to Room's performBlocking, and callers cast the untyped result by the mode they chose.
 * Converted columns go through the dao's mapConverter and listConverter.
 */
package app.channel.dao

import androidx.collection.ArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.util.getColumnIndexOrThrow

/**
 * The key is bound as the only parameter in either mode, and mode is compared with 0 alone, so 1,
 * 2 or -1 all take the filter query.
 */
internal class ChannelQuery(
    val key: String,
    val dao: ChannelDao,
    val mode: Int
) : (SQLiteConnection) -> Any? {
    override fun invoke(p1: SQLiteConnection): Any? {
        when(mode) {
            0 -> {
                val sql: String = "SELECT * FROM ChannelEntity WHERE `key` == ?"
                val _stmt: SQLiteStatement = p1.prepare(sql)
                // The statement is closed in finally, so it is released on a normal return, when
                // no row matches and when a lookup or converter throws.
                try {
                    var _argIndex: Int = 1
                    // SQLite parameter indexes start at 1, so this binds the key to the single ?
                    // in the query.
                    _stmt.bindText(_argIndex, key)
                    // Column positions are looked up by name once, before any row is read;
                    // getColumnIndexOrThrow throws if the result lacks a column, so a schema
                    // without one of these fields fails here.
                    val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfAssetId: Int = getColumnIndexOrThrow(_stmt, "assetId")
                    val _columnIndexOfAssetUrl: Int = getColumnIndexOrThrow(_stmt, "assetUrl")
                    val _columnIndexOfChannelDirector: Int =
                        getColumnIndexOrThrow(_stmt, "channelDirector")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
                    val _columnIndexOfSimilarChannels: Int =
                        getColumnIndexOrThrow(_stmt, "similarChannels")
                    val _columnIndexOfAdDfpUnitId: Int = getColumnIndexOrThrow(_stmt, "adDfpUnitId")
                    val _columnIndexOfChannelFilterIds: Int =
                        getColumnIndexOrThrow(_stmt, "channelFilterIds")
                    val _result: ChannelEntity?
                    if (_stmt.step()) {
                        val _tmpChannelId: Long
                        // channelId is read without a null check because the entity takes a
                        // non-null Long.
                        _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
                        val _tmpName: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.getText(_columnIndexOfName)
                        }
                        val _tmpKey: String?
                        if (_stmt.isNull(_columnIndexOfKey)) {
                            _tmpKey = null
                        } else {
                            _tmpKey = _stmt.getText(_columnIndexOfKey)
                        }
                        val _tmpAssetId: Long?
                        if (_stmt.isNull(_columnIndexOfAssetId)) {
                            _tmpAssetId = null
                        } else {
                            _tmpAssetId = _stmt.getLong(_columnIndexOfAssetId)
                        }
                        val _tmpAssetUrl: String?
                        if (_stmt.isNull(_columnIndexOfAssetUrl)) {
                            _tmpAssetUrl = null
                        } else {
                            _tmpAssetUrl = _stmt.getText(_columnIndexOfAssetUrl)
                        }
                        val _tmpChannelDirector: String?
                        if (_stmt.isNull(_columnIndexOfChannelDirector)) {
                            _tmpChannelDirector = null
                        } else {
                            _tmpChannelDirector = _stmt.getText(_columnIndexOfChannelDirector)
                        }
                        val _tmpDescription: String?
                        if (_stmt.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        }
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfImages)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfImages)
                        }
                        val _tmpImages: Map<String, String>?
                        _tmpImages = if (_tmp == null) {
                            null
                        } else {
                            dao.mapConverter.toMap(_tmp)
                        }
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfSimilarChannels)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfSimilarChannels)
                        }
                        val _tmpSimilarChannels: List<Long>?
                        _tmpSimilarChannels = if (_tmp_1 == null) {
                            null
                        } else {
                            dao.listConverter.toList(_tmp_1)
                        }
                        val _tmpAdDfpUnitId: String?
                        if (_stmt.isNull(_columnIndexOfAdDfpUnitId)) {
                            _tmpAdDfpUnitId = null
                        } else {
                            _tmpAdDfpUnitId = _stmt.getText(_columnIndexOfAdDfpUnitId)
                        }
                        val _tmp_2: String?
                        if (_stmt.isNull(_columnIndexOfChannelFilterIds)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getText(_columnIndexOfChannelFilterIds)
                        }
                        val _tmpChannelFilterIds: List<Long>?
                        _tmpChannelFilterIds = if (_tmp_2 == null) {
                            null
                        } else {
                            dao.listConverter.toList(_tmp_2)
                        }
                        // Arguments are positional, so a change to the field order of
                        // ChannelEntity must be matched here.
                        _result = ChannelEntity(
                            _tmpChannelId, _tmpName, _tmpKey, _tmpAssetId, _tmpAssetUrl,
                            _tmpChannelDirector, _tmpDescription, _tmpImages, _tmpSimilarChannels,
                            _tmpAdDfpUnitId, _tmpChannelFilterIds
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // LIKE treats % and _ in the key as wildcards and, in SQLite, ignores ASCII case,
                // so news also matches NEWS.
                val sql: String = "SELECT * FROM ChannelFilterEntity WHERE `channelFilterKey` LIKE ?"
                val _stmt: SQLiteStatement = p1.prepare(sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, key)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfChannelFilterKey: Int =
                        getColumnIndexOrThrow(_stmt, "channelFilterKey")
                    val _columnIndexOfDisplay: Int = getColumnIndexOrThrow(_stmt, "display")
                    val _columnIndexOfMeta: Int = getColumnIndexOrThrow(_stmt, "meta")
                    val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
                    val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "images")
                    val _collectionChannels: ArrayMap<String, ArrayList<ChannelEntity>> =
                        ArrayMap()
                    // First pass: each matching row adds its channelFilterKey once with an empty
                    // list, so rows keyed a, a, b leave {a=[], b=[]}; no entities are built yet.
                    while (_stmt.step()) {
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfChannelFilterKey)
                        if (!_collectionChannels.containsKey(_tmpKey)) {
                            _collectionChannels.put(_tmpKey, ArrayList())
                        }
                    }
                    // reset rewinds the statement to before its first row while keeping the bound
                    // key, so the same query can be stepped again below.
                    _stmt.reset()
                    // loadRelations is handed the connection and the key map; the second pass
                    // reads each filter's channels from this map, so the call must sit between the
                    // two passes.
                    dao.loadRelations(p1, _collectionChannels)
                    val _result: ChannelWithFilters?
                    if (_stmt.step()) {
                        val _tmpFilter: ChannelFilterEntity?
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpChannelFilterKey: String
                        _tmpChannelFilterKey = _stmt.getText(_columnIndexOfChannelFilterKey)
                        val _tmpDisplay: Boolean?
                        val _tmp: Int?
                        if (_stmt.isNull(_columnIndexOfDisplay)) {
                            _tmp = null
                        } else {
                            // Flags are stored as integers: NULL stays null, 0 becomes false and
                            // any other value true, so a stored 2 reads as true.
                            _tmp = _stmt.getLong(_columnIndexOfDisplay).toInt()
                        }
                        val _tmp_1: Int?
                        _tmpDisplay = _tmp?.let { it != 0 }
                        val _tmpMeta: Boolean?
                        if (_stmt.isNull(_columnIndexOfMeta)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfMeta).toInt()
                        }
                        _tmpMeta = _tmp_1?.let { it != 0 }
                        val _tmpGenre: Boolean
                        val _tmp_3: Int
                        // genre has no isNull check and so is always a Boolean; getLong gives 0
                        // for NULL, which reads as false.
                        _tmp_3 = _stmt.getLong(_columnIndexOfGenre).toInt()
                        _tmpGenre = _tmp_3 != 0
                        val _tmpName: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.getText(_columnIndexOfName)
                        }
                        val _tmpOrdinal: Int
                        // toInt keeps only the low 32 bits, so an ordinal above Int.MAX_VALUE
                        // would wrap to a negative number.
                        _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
                        val _tmp_4: String?
                        if (_stmt.isNull(_columnIndexOfImage)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _stmt.getText(_columnIndexOfImage)
                        }
                        val _tmpImages: Map<String, String>?
                        _tmpImages = if (_tmp_4 == null) {
                            null
                        } else {
                            dao.mapConverter.toMap(_tmp_4)
                        }
                        _tmpFilter = ChannelFilterEntity(
                            _tmpId, _tmpChannelFilterKey, _tmpDisplay, _tmpMeta,
                            _tmpGenre, _tmpName, _tmpOrdinal, _tmpImages
                        )
                        val _tmpChannelsCollection: List<ChannelEntity>
                        val _tmpKey_1: String
                        _tmpKey_1 = _stmt.getText(_columnIndexOfChannelFilterKey)
                        // getValue throws NoSuchElementException for a missing key; the first pass
                        // stored every key the query returned, this row's included.
                        _tmpChannelsCollection = _collectionChannels.getValue(_tmpKey_1)
                        _result = ChannelWithFilters(_tmpFilter, _tmpChannelsCollection)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
