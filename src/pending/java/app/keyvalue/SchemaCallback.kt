package app.keyvalue

import com.obrezo.framework.storage.AppDatabase_Impl
import com.obrezo.framework.storage.channels.ChannelsDatabase_Impl
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase_Impl
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase_Impl
import com.obrezo.framework.storage.playlists.PlaylistsDatabase_Impl
import fa.SQLiteConnection
import lx.s_2
import tp.l_2
import analytics2.w_2
import v9.t_2
import v9.u_2
import ba.Column
import ba.ForeignKey
import ba.Index
import ba.TableInfo

/**
 * Schema callback shared by the app's five databases; [databaseKind] selects which one
 * (0 key-value, 1 channels, 2 offline content, 3 performance events, 4 playlists).
 */
class SchemaCallback private constructor(
    @JvmField val databaseKind: Int,
    @JvmField val database: t_2,
    version: Int,
    identityHash: String,
    legacyHash: String,
) : w_2(version, identityHash, legacyHash) {
  /**
   * The identity hash here must equal the literal that `a` writes into room_master_table for the
   * same kind. A schema change needs both updated together, or the stored and expected hashes
   * disagree. The version for this database is 1.
   */
  constructor(database: AppDatabase_Impl) : this(
      0, database, 1,
      "8268627dc0864e05b4ea40ffa3c36a92",
      "4cc930bbf9477affd395bc53bdb71163")

  constructor(database: ChannelsDatabase_Impl) : this(
      1, database, 9,
      "4763256261c5163f7d5aed5c951b8eb6",
      "b4c05c7df6a42949a530e80ad8b43347")

  constructor(database: OfflineContentDatabase_Impl) : this(
      2, database, 3,
      "097737073504c3dc1faa84fb24ba1def",
      "dbc579fb02e778d1a1187ba2e1ff49a3")

  constructor(database: PerformanceEventsDatabase_Impl) : this(
      3, database, 2,
      "a5b1a0ae9aaad2d8996d4744fd90b01b",
      "99830298b96f97f1cf6ae2cff1897572")

  constructor(database: PlaylistsDatabase_Impl) : this(
      4, database, 3,
      "d15db74c77912a65d979add9541bf64c",
      "7b3e3cb601fc7be9bc74579b73c4f4cc")

  // Creates the tables of the selected database and stores its identity hash.
  override fun a(connection: SQLiteConnection) {
    // In every branch, room_master_table is created and written last, after the data tables. IF
    // NOT EXISTS lets the statements run over tables that already exist without failing.
    when (databaseKind) {
      0 -> {
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `KeyValue` (`Key` TEXT NOT NULL, `Value` TEXT, PRIMARY KEY(`Key`))")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row always uses id 42. INSERT OR REPLACE therefore leaves a single row and
        // overwrites the hash on a rerun instead of adding a second one.
        l_2.p(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8268627dc0864e05b4ea40ffa3c36a92')")
      }
      1 -> {
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `ChannelEntity` (`channelId` INTEGER NOT NULL, `name` TEXT, `key` TEXT, `assetId` INTEGER, `assetUrl` TEXT, `channelDirector` TEXT, `description` TEXT, `images` TEXT, `similarChannels` TEXT, `adDfpUnitId` TEXT, `channelFilterIds` TEXT, PRIMARY KEY(`channelId`))")
        // The primary key is channelFilterKey, not id. id is NOT NULL but may repeat, and `v`
        // gives id primary-key position 0 to match.
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `ChannelFilterEntity` (`id` INTEGER NOT NULL, `channelFilterKey` TEXT NOT NULL, `display` INTEGER, `meta` INTEGER, `genre` INTEGER NOT NULL, `name` TEXT, `ordinal` INTEGER NOT NULL, `images` TEXT, PRIMARY KEY(`channelFilterKey`))")
        // The composite key order, channelFilterKey then channelId, is mirrored in `v` as
        // primary-key positions 1 and 2.
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `ChannelToFilterCrossRef` (`channelFilterKey` TEXT NOT NULL, `channelId` INTEGER NOT NULL, `channelOrdinal` INTEGER NOT NULL, PRIMARY KEY(`channelFilterKey`, `channelId`))")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        l_2.p(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4763256261c5163f7d5aed5c951b8eb6')")
      }
      2 -> {
        // With AUTOINCREMENT, SQLite does not reuse the autoOrder values of deleted rows, so later
        // inserts always get larger values.
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `OfflineContentEntity` (`autoOrder` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` TEXT NOT NULL, `serverAvailableDurationSeconds` INTEGER, `refreshInProgress` INTEGER NOT NULL)")
        // This unique index is what limits OfflineContentEntity to one row per contentId. A plain
        // insert of a duplicate contentId fails.
        l_2.p(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_OfflineContentEntity_contentId` ON `OfflineContentEntity` (`contentId`)")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `OfflineTrackEntity` (`autoOrder` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` TEXT NOT NULL, `trackId` INTEGER NOT NULL, `artist` TEXT, `title` TEXT, `durationSeconds` INTEGER NOT NULL, `imageUrl` TEXT, `contentUrl` TEXT NOT NULL, `contentExpiry` INTEGER, `downloadState` TEXT NOT NULL, `playedAt` INTEGER, `requiresShuffle` INTEGER NOT NULL)")
        // There can be at most one track row for each (contentId, trackId) pair. The same trackId
        // may appear under different contentIds.
        l_2.p(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_OfflineTrackEntity_contentId_trackId` ON `OfflineTrackEntity` (`contentId`, `trackId`)")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        l_2.p(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '097737073504c3dc1faa84fb24ba1def')")
      }
      3 -> {
        // id is declared last but is the primary key. `v` lists it last as well, with primary-key
        // position 1.
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `PerformanceEventEntity` (`appVersion` TEXT NOT NULL, `audioToken` TEXT NOT NULL, `trackId` INTEGER NOT NULL, `channelId` INTEGER, `playlistId` INTEGER, `contentPurpose` TEXT NOT NULL, `action` TEXT NOT NULL, `eventTimestampMs` INTEGER NOT NULL, `recordedAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        l_2.p(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b1a0ae9aaad2d8996d4744fd90b01b')")
      }
      else -> {
        // All 22 columns must match `v` in name, type and nullability. Only id, slug, page and
        // ordinal are NOT NULL, so every curator_ column may be null.
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER NOT NULL, `name` TEXT, `slug` TEXT NOT NULL, `description` TEXT, `humanReadableDuration` TEXT, `followCount` INTEGER, `trackCount` INTEGER, `durationSeconds` INTEGER, `playCount` INTEGER, `popularity` REAL, `channelFilterIds` TEXT, `images` TEXT, `page` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, `curator_id` INTEGER, `curator_slug` TEXT, `curator_name` TEXT, `curator_bio` TEXT, `curator_official` INTEGER, `curator_playCount` INTEGER, `curator_playlistsCount` INTEGER, `curator_images` TEXT, PRIMARY KEY(`id`))")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `count` INTEGER, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `playlist_tag_cross_ref` (`playlistId` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `tagId`), FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tagId`) REFERENCES `tags`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        l_2.p(connection, "CREATE INDEX IF NOT EXISTS `index_playlist_tag_cross_ref_playlistId` ON `playlist_tag_cross_ref` (`playlistId`)")
        l_2.p(connection, "CREATE INDEX IF NOT EXISTS `index_playlist_tag_cross_ref_tagId` ON `playlist_tag_cross_ref` (`tagId`)")
        // playlistId alone is the key, so a playlist appears at most once here, whatever its
        // memberId. memberId gets only a non-unique index.
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS `followed_playlists` (`playlistId` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`playlistId`))")
        l_2.p(connection, "CREATE INDEX IF NOT EXISTS `index_followed_playlists_memberId` ON `followed_playlists` (`memberId`)")
        l_2.p(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        l_2.p(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd15db74c77912a65d979add9541bf64c')")
      }
    }
  }

  // Drops the tables of the selected database.
  override fun c(connection: SQLiteConnection) {
    // Each branch drops every table that `a` creates for the same kind, except room_master_table.
    // A table added to `a` also needs its drop here.
    when (databaseKind) {
      0 -> {
        l_2.p(connection, "DROP TABLE IF EXISTS `KeyValue`")
      }
      1 -> {
        l_2.p(connection, "DROP TABLE IF EXISTS `ChannelEntity`")
        l_2.p(connection, "DROP TABLE IF EXISTS `ChannelFilterEntity`")
        l_2.p(connection, "DROP TABLE IF EXISTS `ChannelToFilterCrossRef`")
      }
      2 -> {
        l_2.p(connection, "DROP TABLE IF EXISTS `OfflineContentEntity`")
        l_2.p(connection, "DROP TABLE IF EXISTS `OfflineTrackEntity`")
      }
      3 -> {
        l_2.p(connection, "DROP TABLE IF EXISTS `PerformanceEventEntity`")
      }
      else -> {
        // With foreign keys enabled, SQLite runs an implicit delete before dropping a parent
        // table. Dropping playlists first therefore cascades into playlist_tag_cross_ref before
        // that table is itself dropped.
        l_2.p(connection, "DROP TABLE IF EXISTS `playlists`")
        l_2.p(connection, "DROP TABLE IF EXISTS `tags`")
        l_2.p(connection, "DROP TABLE IF EXISTS `playlist_tag_cross_ref`")
        l_2.p(connection, "DROP TABLE IF EXISTS `followed_playlists`")
      }
    }
  }

  // Nothing to do for any of the databases.
  override fun r(connection: SQLiteConnection) {
    when (databaseKind) {
      else -> {
      }
    }
  }

  // Hands the opened connection to the owning database; the playlists database enables foreign keys first.
  override fun s(connection: SQLiteConnection) {
    when (databaseKind) {
      // The casts depend on databaseKind matching the type of database. The private primary
      // constructor allows kind and type to be set together only through these typed constructors,
      // so kind 0 always carries an AppDatabase_Impl, and so on.
      0 -> (database as AppDatabase_Impl).r(connection)
      1 -> (database as ChannelsDatabase_Impl).r(connection)
      2 -> (database as OfflineContentDatabase_Impl).r(connection)
      3 -> (database as PerformanceEventsDatabase_Impl).r(connection)
      else -> {
        l_2.p(connection, "PRAGMA foreign_keys = ON")
        (database as PlaylistsDatabase_Impl).r(connection)
      }
    }
  }

  // Nothing to do for any of the databases.
  override fun t(connection: SQLiteConnection) {
    when (databaseKind) {
      else -> {
      }
    }
  }

  override fun u(connection: SQLiteConnection) {
    z3.a_2.k(connection)
  }

  // Compares each expected table with the one found on the connection and reports the first mismatch.
  override fun v(connection: SQLiteConnection): u_2 {
    // Tables are checked in the order `a` creates them. The first mismatch returns at once, so
    // later tables in the same database go unreported. A match for every table ends in a u_2 with
    // a null message and true.
    when (databaseKind) {
      0 -> {
        val _columnsKeyValue: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        // In each Column, the first number is the position in the primary key (0 means not part of
        // it), and the last flag mirrors NOT NULL in the CREATE statement. For example, Key is (1,
        // true) and Value is (0, false).
        _columnsKeyValue.put("Key", Column(1, 1, "Key", "TEXT", null, true))
        _columnsKeyValue.put("Value", Column(0, 1, "Value", "TEXT", null, false))
        val _foreignKeysKeyValue: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesKeyValue: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoKeyValue: TableInfo = TableInfo("KeyValue", _columnsKeyValue,
            _foreignKeysKeyValue, _indicesKeyValue)
        val _existingKeyValue: TableInfo = hb.a_2.w(connection, "KeyValue")
        if (!_infoKeyValue.equals(_existingKeyValue)) {
          // The message names the table and entity class, then prints the expected and found
          // descriptions, so a mismatch shows both sides.
          return u_2("KeyValue(com.obrezo.framework.storage.KeyValue).\n Expected:\n" + _infoKeyValue + "\n" + " Found:\n" + _existingKeyValue, 0, false)
        }
        return u_2(null, 0, true)
      }
      1 -> {
        val _columnsChannelEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsChannelEntity.put("channelId", Column(1, 1, "channelId", "INTEGER", null, true))
        _columnsChannelEntity.put("name", Column(0, 1, "name", "TEXT", null, false))
        _columnsChannelEntity.put("key", Column(0, 1, "key", "TEXT", null, false))
        _columnsChannelEntity.put("assetId", Column(0, 1, "assetId", "INTEGER", null, false))
        _columnsChannelEntity.put("assetUrl", Column(0, 1, "assetUrl", "TEXT", null, false))
        _columnsChannelEntity.put("channelDirector", Column(0, 1, "channelDirector", "TEXT", null,
            false))
        _columnsChannelEntity.put("description", Column(0, 1, "description", "TEXT", null, false))
        _columnsChannelEntity.put("images", Column(0, 1, "images", "TEXT", null, false))
        _columnsChannelEntity.put("similarChannels", Column(0, 1, "similarChannels", "TEXT", null,
            false))
        _columnsChannelEntity.put("adDfpUnitId", Column(0, 1, "adDfpUnitId", "TEXT", null, false))
        _columnsChannelEntity.put("channelFilterIds", Column(0, 1, "channelFilterIds", "TEXT", null,
            false))
        val _foreignKeysChannelEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesChannelEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoChannelEntity: TableInfo = TableInfo("ChannelEntity", _columnsChannelEntity,
            _foreignKeysChannelEntity, _indicesChannelEntity)
        val _existingChannelEntity: TableInfo = hb.a_2.w(connection, "ChannelEntity")
        if (!_infoChannelEntity.equals(_existingChannelEntity)) {
          return u_2("ChannelEntity(com.obrezo.framework.storage.channels.ChannelEntity).\n Expected:\n" + _infoChannelEntity + "\n" + " Found:\n" + _existingChannelEntity, 0, false)
        }
        val _columnsChannelFilterEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        // id has primary-key position 0 because this table is keyed on channelFilterKey.
        _columnsChannelFilterEntity.put("id", Column(0, 1, "id", "INTEGER", null, true))
        _columnsChannelFilterEntity.put("channelFilterKey", Column(1, 1, "channelFilterKey", "TEXT",
            null, true))
        _columnsChannelFilterEntity.put("display", Column(0, 1, "display", "INTEGER", null, false))
        _columnsChannelFilterEntity.put("meta", Column(0, 1, "meta", "INTEGER", null, false))
        _columnsChannelFilterEntity.put("genre", Column(0, 1, "genre", "INTEGER", null, true))
        _columnsChannelFilterEntity.put("name", Column(0, 1, "name", "TEXT", null, false))
        _columnsChannelFilterEntity.put("ordinal", Column(0, 1, "ordinal", "INTEGER", null, true))
        _columnsChannelFilterEntity.put("images", Column(0, 1, "images", "TEXT", null, false))
        val _foreignKeysChannelFilterEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesChannelFilterEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoChannelFilterEntity: TableInfo = TableInfo("ChannelFilterEntity",
            _columnsChannelFilterEntity, _foreignKeysChannelFilterEntity,
            _indicesChannelFilterEntity)
        val _existingChannelFilterEntity: TableInfo = hb.a_2.w(connection,
            "ChannelFilterEntity")
        if (!_infoChannelFilterEntity.equals(_existingChannelFilterEntity)) {
          return u_2("ChannelFilterEntity(com.obrezo.framework.storage.channels.ChannelFilterEntity).\n Expected:\n" + _infoChannelFilterEntity + "\n" + " Found:\n" + _existingChannelFilterEntity, 0, false)
        }
        val _columnsChannelToFilterCrossRef: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        _columnsChannelToFilterCrossRef.put("channelFilterKey", Column(1, 1, "channelFilterKey",
            "TEXT", null, true))
        // Position 2 places channelId second in the composite key, after channelFilterKey.
        _columnsChannelToFilterCrossRef.put("channelId", Column(2, 1, "channelId", "INTEGER", null,
            true))
        _columnsChannelToFilterCrossRef.put("channelOrdinal", Column(0, 1, "channelOrdinal",
            "INTEGER", null, true))
        val _foreignKeysChannelToFilterCrossRef: MutableSet<ForeignKey> =
            LinkedHashSet<ForeignKey>()
        val _indicesChannelToFilterCrossRef: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoChannelToFilterCrossRef: TableInfo = TableInfo("ChannelToFilterCrossRef",
            _columnsChannelToFilterCrossRef, _foreignKeysChannelToFilterCrossRef,
            _indicesChannelToFilterCrossRef)
        val _existingChannelToFilterCrossRef: TableInfo = hb.a_2.w(connection,
            "ChannelToFilterCrossRef")
        if (!_infoChannelToFilterCrossRef.equals(_existingChannelToFilterCrossRef)) {
          return u_2("ChannelToFilterCrossRef(com.obrezo.framework.storage.channels.ChannelToFilterCrossRef).\n Expected:\n" + _infoChannelToFilterCrossRef + "\n" + " Found:\n" + _existingChannelToFilterCrossRef, 0, false)
        }
        return u_2(null, 0, true)
      }
      2 -> {
        val _columnsOfflineContentEntity: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        _columnsOfflineContentEntity.put("autoOrder", Column(1, 1, "autoOrder", "INTEGER", null,
            true))
        _columnsOfflineContentEntity.put("contentId", Column(0, 1, "contentId", "TEXT", null, true))
        _columnsOfflineContentEntity.put("serverAvailableDurationSeconds", Column(0, 1,
            "serverAvailableDurationSeconds", "INTEGER", null, false))
        _columnsOfflineContentEntity.put("refreshInProgress", Column(0, 1, "refreshInProgress",
            "INTEGER", null, true))
        val _foreignKeysOfflineContentEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesOfflineContentEntity: MutableSet<Index> = LinkedHashSet<Index>()
        // This must match the CREATE UNIQUE INDEX in `a`: the same name, the unique flag set, and
        // ASC order, which SQLite applies when no order is given.
        _indicesOfflineContentEntity.add(Index("index_OfflineContentEntity_contentId", true,
            s_2.c("contentId"), s_2.c("ASC")))
        val _infoOfflineContentEntity: TableInfo = TableInfo("OfflineContentEntity",
            _columnsOfflineContentEntity, _foreignKeysOfflineContentEntity,
            _indicesOfflineContentEntity)
        val _existingOfflineContentEntity: TableInfo = hb.a_2.w(connection,
            "OfflineContentEntity")
        if (!_infoOfflineContentEntity.equals(_existingOfflineContentEntity)) {
          return u_2("OfflineContentEntity(com.obrezo.framework.storage.offlineListening.OfflineContentEntity).\n Expected:\n" + _infoOfflineContentEntity + "\n" + " Found:\n" + _existingOfflineContentEntity, 0, false)
        }
        val _columnsOfflineTrackEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsOfflineTrackEntity.put("autoOrder", Column(1, 1, "autoOrder", "INTEGER", null,
            true))
        _columnsOfflineTrackEntity.put("contentId", Column(0, 1, "contentId", "TEXT", null, true))
        _columnsOfflineTrackEntity.put("trackId", Column(0, 1, "trackId", "INTEGER", null, true))
        _columnsOfflineTrackEntity.put("artist", Column(0, 1, "artist", "TEXT", null, false))
        _columnsOfflineTrackEntity.put("title", Column(0, 1, "title", "TEXT", null, false))
        _columnsOfflineTrackEntity.put("durationSeconds", Column(0, 1, "durationSeconds", "INTEGER",
            null, true))
        _columnsOfflineTrackEntity.put("imageUrl", Column(0, 1, "imageUrl", "TEXT", null, false))
        _columnsOfflineTrackEntity.put("contentUrl", Column(0, 1, "contentUrl", "TEXT", null, true))
        _columnsOfflineTrackEntity.put("contentExpiry", Column(0, 1, "contentExpiry", "INTEGER",
            null, false))
        _columnsOfflineTrackEntity.put("downloadState", Column(0, 1, "downloadState", "TEXT", null,
            true))
        _columnsOfflineTrackEntity.put("playedAt", Column(0, 1, "playedAt", "INTEGER", null, false))
        _columnsOfflineTrackEntity.put("requiresShuffle", Column(0, 1, "requiresShuffle", "INTEGER",
            null, true))
        val _foreignKeysOfflineTrackEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesOfflineTrackEntity: MutableSet<Index> = LinkedHashSet<Index>()
        // The column list and orders follow the index definition: contentId then trackId, both
        // ascending.
        _indicesOfflineTrackEntity.add(Index("index_OfflineTrackEntity_contentId_trackId", true,
            lx.t_2.h(arrayOf("contentId", "trackId")), lx.t_2.h(arrayOf("ASC",
            "ASC"))))
        val _infoOfflineTrackEntity: TableInfo = TableInfo("OfflineTrackEntity",
            _columnsOfflineTrackEntity, _foreignKeysOfflineTrackEntity,
            _indicesOfflineTrackEntity)
        val _existingOfflineTrackEntity: TableInfo = hb.a_2.w(connection,
            "OfflineTrackEntity")
        if (!_infoOfflineTrackEntity.equals(_existingOfflineTrackEntity)) {
          return u_2("OfflineTrackEntity(com.obrezo.framework.storage.offlineListening.OfflineTrackEntity).\n Expected:\n" + _infoOfflineTrackEntity + "\n" + " Found:\n" + _existingOfflineTrackEntity, 0, false)
        }
        return u_2(null, 0, true)
      }
      3 -> {
        val _columnsPerformanceEventEntity: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        _columnsPerformanceEventEntity.put("appVersion", Column(0, 1, "appVersion", "TEXT", null,
            true))
        _columnsPerformanceEventEntity.put("audioToken", Column(0, 1, "audioToken", "TEXT", null,
            true))
        _columnsPerformanceEventEntity.put("trackId", Column(0, 1, "trackId", "INTEGER", null,
            true))
        _columnsPerformanceEventEntity.put("channelId", Column(0, 1, "channelId", "INTEGER", null,
            false))
        _columnsPerformanceEventEntity.put("playlistId", Column(0, 1, "playlistId", "INTEGER", null,
            false))
        _columnsPerformanceEventEntity.put("contentPurpose", Column(0, 1, "contentPurpose", "TEXT",
            null, true))
        _columnsPerformanceEventEntity.put("action", Column(0, 1, "action", "TEXT", null, true))
        _columnsPerformanceEventEntity.put("eventTimestampMs", Column(0, 1, "eventTimestampMs",
            "INTEGER", null, true))
        _columnsPerformanceEventEntity.put("recordedAt", Column(0, 1, "recordedAt", "INTEGER", null,
            true))
        // Listed last, as in the CREATE statement, yet it is the only key column.
        _columnsPerformanceEventEntity.put("id", Column(1, 1, "id", "INTEGER", null, true))
        val _foreignKeysPerformanceEventEntity: MutableSet<ForeignKey> =
            LinkedHashSet<ForeignKey>()
        val _indicesPerformanceEventEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoPerformanceEventEntity: TableInfo = TableInfo("PerformanceEventEntity",
            _columnsPerformanceEventEntity, _foreignKeysPerformanceEventEntity,
            _indicesPerformanceEventEntity)
        val _existingPerformanceEventEntity: TableInfo = hb.a_2.w(connection,
            "PerformanceEventEntity")
        if (!_infoPerformanceEventEntity.equals(_existingPerformanceEventEntity)) {
          return u_2("PerformanceEventEntity(com.obrezo.framework.storage.performanceEvents.PerformanceEventEntity).\n Expected:\n" + _infoPerformanceEventEntity + "\n" + " Found:\n" + _existingPerformanceEventEntity, 0, false)
        }
        return u_2(null, 0, true)
      }
      else -> {
        val _columnsPlaylistEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsPlaylistEntity.put("id", Column(1, 1, "id", "INTEGER", null, true))
        _columnsPlaylistEntity.put("name", Column(0, 1, "name", "TEXT", null, false))
        _columnsPlaylistEntity.put("slug", Column(0, 1, "slug", "TEXT", null, true))
        _columnsPlaylistEntity.put("description", Column(0, 1, "description", "TEXT", null, false))
        _columnsPlaylistEntity.put("humanReadableDuration", Column(0, 1,
            "humanReadableDuration", "TEXT", null, false))
        _columnsPlaylistEntity.put("followCount", Column(0, 1, "followCount", "INTEGER", null,
            false))
        _columnsPlaylistEntity.put("trackCount", Column(0, 1, "trackCount", "INTEGER", null, false))
        _columnsPlaylistEntity.put("durationSeconds", Column(0, 1, "durationSeconds", "INTEGER",
            null, false))
        _columnsPlaylistEntity.put("playCount", Column(0, 1, "playCount", "INTEGER", null, false))
        _columnsPlaylistEntity.put("popularity", Column(0, 1, "popularity", "REAL", null, false))
        _columnsPlaylistEntity.put("channelFilterIds", Column(0, 1, "channelFilterIds", "TEXT", null,
            false))
        _columnsPlaylistEntity.put("images", Column(0, 1, "images", "TEXT", null, false))
        _columnsPlaylistEntity.put("page", Column(0, 1, "page", "INTEGER", null, true))
        _columnsPlaylistEntity.put("ordinal", Column(0, 1, "ordinal", "INTEGER", null, true))
        _columnsPlaylistEntity.put("curator_id", Column(0, 1, "curator_id", "INTEGER", null, false))
        _columnsPlaylistEntity.put("curator_slug", Column(0, 1, "curator_slug", "TEXT", null, false))
        _columnsPlaylistEntity.put("curator_name", Column(0, 1, "curator_name", "TEXT", null, false))
        _columnsPlaylistEntity.put("curator_bio", Column(0, 1, "curator_bio", "TEXT", null, false))
        _columnsPlaylistEntity.put("curator_official", Column(0, 1, "curator_official", "INTEGER",
            null, false))
        _columnsPlaylistEntity.put("curator_playCount", Column(0, 1, "curator_playCount", "INTEGER",
            null, false))
        _columnsPlaylistEntity.put("curator_playlistsCount", Column(0, 1,
            "curator_playlistsCount", "INTEGER", null, false))
        _columnsPlaylistEntity.put("curator_images", Column(0, 1, "curator_images", "TEXT", null,
            false))
        val _foreignKeysPlaylistEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesPlaylistEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoPlaylistEntity: TableInfo = TableInfo("playlists", _columnsPlaylistEntity,
            _foreignKeysPlaylistEntity, _indicesPlaylistEntity)
        val _existingPlaylistEntity: TableInfo = hb.a_2.w(connection, "playlists")
        if (!_infoPlaylistEntity.equals(_existingPlaylistEntity)) {
          return u_2("playlists(com.obrezo.framework.storage.playlists.entities.PlaylistEntity).\n Expected:\n" + _infoPlaylistEntity + "\n" + " Found:\n" + _existingPlaylistEntity, 0, false)
        }
        val _columnsTagEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsTagEntity.put("id", Column(1, 1, "id", "INTEGER", null, true))
        _columnsTagEntity.put("name", Column(0, 1, "name", "TEXT", null, true))
        _columnsTagEntity.put("count", Column(0, 1, "count", "INTEGER", null, false))
        _columnsTagEntity.put("ordinal", Column(0, 1, "ordinal", "INTEGER", null, true))
        val _foreignKeysTagEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesTagEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoTagEntity: TableInfo = TableInfo("tags", _columnsTagEntity, _foreignKeysTagEntity,
            _indicesTagEntity)
        val _existingTagEntity: TableInfo = hb.a_2.w(connection, "tags")
        if (!_infoTagEntity.equals(_existingTagEntity)) {
          return u_2("tags(com.obrezo.framework.storage.playlists.entities.TagEntity).\n Expected:\n" + _infoTagEntity + "\n" + " Found:\n" + _existingTagEntity, 0, false)
        }
        val _columnsPlaylistTagCrossRef: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        _columnsPlaylistTagCrossRef.put("playlistId", Column(1, 1, "playlistId", "INTEGER", null,
            true))
        _columnsPlaylistTagCrossRef.put("tagId", Column(2, 1, "tagId", "INTEGER", null, true))
        _columnsPlaylistTagCrossRef.put("ordinal", Column(0, 1, "ordinal", "INTEGER", null, true))
        val _foreignKeysPlaylistTagCrossRef: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        // The ForeignKey arguments carry CASCADE for delete and NO ACTION for update, matching the
        // CREATE statement for playlist_tag_cross_ref.
        _foreignKeysPlaylistTagCrossRef.add(ForeignKey("playlists", "CASCADE", "NO ACTION",
            s_2.c("playlistId"), s_2.c("id")))
        _foreignKeysPlaylistTagCrossRef.add(ForeignKey("tags", "CASCADE", "NO ACTION",
            s_2.c("tagId"), s_2.c("id")))
        val _indicesPlaylistTagCrossRef: MutableSet<Index> = LinkedHashSet<Index>()
        // Both cross-ref indexes are non-unique, since a playlist has many tags and a tag has many
        // playlists.
        _indicesPlaylistTagCrossRef.add(Index("index_playlist_tag_cross_ref_playlistId", false,
            s_2.c("playlistId"), s_2.c("ASC")))
        _indicesPlaylistTagCrossRef.add(Index("index_playlist_tag_cross_ref_tagId", false,
            s_2.c("tagId"), s_2.c("ASC")))
        val _infoPlaylistTagCrossRef: TableInfo = TableInfo("playlist_tag_cross_ref",
            _columnsPlaylistTagCrossRef, _foreignKeysPlaylistTagCrossRef,
            _indicesPlaylistTagCrossRef)
        val _existingPlaylistTagCrossRef: TableInfo = hb.a_2.w(connection,
            "playlist_tag_cross_ref")
        if (!_infoPlaylistTagCrossRef.equals(_existingPlaylistTagCrossRef)) {
          return u_2("playlist_tag_cross_ref(com.obrezo.framework.storage.playlists.entities.PlaylistTagCrossRef).\n Expected:\n" + _infoPlaylistTagCrossRef + "\n" + " Found:\n" + _existingPlaylistTagCrossRef, 0, false)
        }
        val _columnsFollowedPlaylistEntity: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        // playlistId is the sole key column here, matching PRIMARY KEY(playlistId) in `a`.
        _columnsFollowedPlaylistEntity.put("playlistId", Column(1, 1, "playlistId", "INTEGER", null,
            true))
        _columnsFollowedPlaylistEntity.put("memberId", Column(0, 1, "memberId", "INTEGER", null,
            true))
        _columnsFollowedPlaylistEntity.put("ordinal", Column(0, 1, "ordinal", "INTEGER", null,
            true))
        val _foreignKeysFollowedPlaylistEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesFollowedPlaylistEntity: MutableSet<Index> = LinkedHashSet<Index>()
        // Non-unique, as in `a`: one member may follow many playlists.
        _indicesFollowedPlaylistEntity.add(Index("index_followed_playlists_memberId", false,
            s_2.c("memberId"), s_2.c("ASC")))
        val _infoFollowedPlaylistEntity: TableInfo = TableInfo("followed_playlists",
            _columnsFollowedPlaylistEntity, _foreignKeysFollowedPlaylistEntity,
            _indicesFollowedPlaylistEntity)
        val _existingFollowedPlaylistEntity: TableInfo = hb.a_2.w(connection,
            "followed_playlists")
        if (!_infoFollowedPlaylistEntity.equals(_existingFollowedPlaylistEntity)) {
          return u_2("followed_playlists(com.obrezo.framework.storage.playlists.entities.FollowedPlaylistEntity).\n Expected:\n" + _infoFollowedPlaylistEntity + "\n" + " Found:\n" + _existingFollowedPlaylistEntity, 0, false)
        }
        return u_2(null, 0, true)
      }
    }
  }
}
