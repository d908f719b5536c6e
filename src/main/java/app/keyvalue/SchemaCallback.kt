/*
 * Serves as Room's open delegate for five databases. It branches on a kind code that one of five
 * public constructors fixes, along with the schema version and two hash strings. Room's open
 * helper drives it: createAllTables builds a fresh schema, dropAllTables clears it for a
 * destructive reset, onOpen finishes every open, onPreMigrate and onPostMigrate bracket
 * migrations, and onValidateSchema compares the tables on disk with expected column, key and index
 * descriptions. The only state is databaseKind and database, both set once at construction, and
 * every when sends any kind outside 0 to 3 to its else arm.
 */
package app.keyvalue

import com.obrezo.framework.storage.AppDatabase_Impl
import com.obrezo.framework.storage.channels.ChannelsDatabase_Impl
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase_Impl
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase_Impl
import com.obrezo.framework.storage.playlists.PlaylistsDatabase_Impl
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.RoomOpenDelegate
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers

/**
 * Schema callback shared by the app's five databases; [databaseKind] selects which one
 * (0 key-value, 1 channels, 2 offline content, 3 performance events, 4 playlists).
 */
class SchemaCallback private constructor(
    @JvmField val databaseKind: Int,
    @JvmField val database: RoomDatabase,
    version: Int,
    identityHash: String,
    legacyHash: String,
) : RoomOpenDelegate(version, identityHash, legacyHash) {
  /**
   * Pairs kind 0 with schema version 1. The first hash string has to be the same text that
   * createAllTables inserts into room_master_table for kind 0, so that the stored and expected
   * identity hashes agree. The second string goes to the base class as its legacy hash.
   */
  constructor(database: AppDatabase_Impl) : this(
      0, database, 1,
      "8268627dc0864e05b4ea40ffa3c36a92",
      "4cc930bbf9477affd395bc53bdb71163")

  /**
   * Kind 1 at schema version 9; as with the other constructors, the first hash must equal the one
   * written by the kind 1 branch of createAllTables.
   */
  constructor(database: ChannelsDatabase_Impl) : this(
      1, database, 9,
      "4763256261c5163f7d5aed5c951b8eb6",
      "b4c05c7df6a42949a530e80ad8b43347")

  /**
   * Kind 2 at schema version 3, paired with the hash written by the kind 2 branch of
   * createAllTables.
   */
  constructor(database: OfflineContentDatabase_Impl) : this(
      2, database, 3,
      "097737073504c3dc1faa84fb24ba1def",
      "dbc579fb02e778d1a1187ba2e1ff49a3")

  /**
   * Kind 3 at schema version 2, paired with the hash written by the kind 3 branch of
   * createAllTables.
   */
  constructor(database: PerformanceEventsDatabase_Impl) : this(
      3, database, 2,
      "a5b1a0ae9aaad2d8996d4744fd90b01b",
      "99830298b96f97f1cf6ae2cff1897572")

  /**
   * Kind 4 at schema version 3. The primary constructor is private and only these five
   * constructors call it, so databaseKind is always 0 to 4 and this constructor is the only path
   * into the else arms. The same pairing means database always has the concrete type that onOpen
   * casts it to.
   */
  constructor(database: PlaylistsDatabase_Impl) : this(
      4, database, 3,
      "d15db74c77912a65d979add9541bf64c",
      "7b3e3cb601fc7be9bc74579b73c4f4cc")

  // Creates the tables of the selected database and stores its identity hash.
  override fun createAllTables(connection: SQLiteConnection) {
    // CREATE TABLE IF NOT EXISTS and INSERT OR REPLACE let a branch run again on a file that
    // already has its tables without error. The master row at id 42 is overwritten rather than
    // duplicated, so repeated runs leave a single hash row at that id.
    when (databaseKind) {
      0 -> {
        // Key is the text primary key and NOT NULL; Value is nullable, so a stored key may map to
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `KeyValue` (`Key` TEXT NOT NULL, `Value` TEXT, PRIMARY KEY(`Key`))")
        // The master table and hash come after the entity tables, so a CREATE that throws stops
        // the branch before any identity hash is recorded.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8268627dc0864e05b4ea40ffa3c36a92')")
      }
      1 -> {
        // channelId is the only required column; every other column accepts null, which
        // onValidateSchema mirrors with notNull set to false.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChannelEntity` (`channelId` INTEGER NOT NULL, `name` TEXT, `key` TEXT, `assetId` INTEGER, `assetUrl` TEXT, `channelDirector` TEXT, `description` TEXT, `images` TEXT, `similarChannels` TEXT, `adDfpUnitId` TEXT, `channelFilterIds` TEXT, PRIMARY KEY(`channelId`))")
        // The primary key is channelFilterKey, not id. id is NOT NULL but carries no uniqueness,
        // so two filters may share an id as long as their keys differ.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChannelFilterEntity` (`id` INTEGER NOT NULL, `channelFilterKey` TEXT NOT NULL, `display` INTEGER, `meta` INTEGER, `genre` INTEGER NOT NULL, `name` TEXT, `ordinal` INTEGER NOT NULL, `images` TEXT, PRIMARY KEY(`channelFilterKey`))")
        // The composite key lets a given channelId appear once per channelFilterKey. No foreign
        // keys are declared, so rows may refer to channels or filters that have no row in the
        // other tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChannelToFilterCrossRef` (`channelFilterKey` TEXT NOT NULL, `channelId` INTEGER NOT NULL, `channelOrdinal` INTEGER NOT NULL, PRIMARY KEY(`channelFilterKey`, `channelId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4763256261c5163f7d5aed5c951b8eb6')")
      }
      2 -> {
        // AUTOINCREMENT makes SQLite hand out ever-increasing autoOrder values and never reuse one
        // after a delete. contentId is not the key, so its uniqueness comes only from the index
        // created next.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OfflineContentEntity` (`autoOrder` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` TEXT NOT NULL, `serverAvailableDurationSeconds` INTEGER, `refreshInProgress` INTEGER NOT NULL)")
        // A unique index, so a second row with the same contentId violates the constraint; the
        // outcome then depends on the conflict strategy of the inserting statement.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_OfflineContentEntity_contentId` ON `OfflineContentEntity` (`contentId`)")
        // Rows are keyed by autoOrder like the content table; contentUrl, downloadState and
        // requiresShuffle are required, while contentExpiry and playedAt may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OfflineTrackEntity` (`autoOrder` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` TEXT NOT NULL, `trackId` INTEGER NOT NULL, `artist` TEXT, `title` TEXT, `durationSeconds` INTEGER NOT NULL, `imageUrl` TEXT, `contentUrl` TEXT NOT NULL, `contentExpiry` INTEGER, `downloadState` TEXT NOT NULL, `playedAt` INTEGER, `requiresShuffle` INTEGER NOT NULL)")
        // Uniqueness covers the pair, so one trackId may occur under several contentId values but
        // only once under each. For example, (c1, 7) and (c2, 7) can coexist, while a second (c1,
        // 7) cannot.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_OfflineTrackEntity_contentId_trackId` ON `OfflineTrackEntity` (`contentId`, `trackId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '097737073504c3dc1faa84fb24ba1def')")
      }
      3 -> {
        // id is declared last yet is still the autoincrement primary key. Column order in this
        // statement does not affect validation, which matches columns by name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PerformanceEventEntity` (`appVersion` TEXT NOT NULL, `audioToken` TEXT NOT NULL, `trackId` INTEGER NOT NULL, `channelId` INTEGER, `playlistId` INTEGER, `contentPurpose` TEXT NOT NULL, `action` TEXT NOT NULL, `eventTimestampMs` INTEGER NOT NULL, `recordedAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b1a0ae9aaad2d8996d4744fd90b01b')")
      }
      else -> {
        // id is a plain INTEGER primary key without AUTOINCREMENT, so the caller supplies each id.
        // All eight curator_ columns are nullable, as are most of the other columns; only id,
        // slug, page and ordinal are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER NOT NULL, `name` TEXT, `slug` TEXT NOT NULL, `description` TEXT, `humanReadableDuration` TEXT, `followCount` INTEGER, `trackCount` INTEGER, `durationSeconds` INTEGER, `playCount` INTEGER, `popularity` REAL, `channelFilterIds` TEXT, `images` TEXT, `page` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, `curator_id` INTEGER, `curator_slug` TEXT, `curator_name` TEXT, `curator_bio` TEXT, `curator_official` INTEGER, `curator_playCount` INTEGER, `curator_playlistsCount` INTEGER, `curator_images` TEXT, PRIMARY KEY(`id`))")
        // Tags are also keyed by a caller-supplied id, with name required and count nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `count` INTEGER, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_tag_cross_ref` (`playlistId` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `tagId`), FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tagId`) REFERENCES `tags`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // SQLite does not index foreign key columns by itself. These two indexes cover lookups
        // from either side of the link and the child-row searches that cascading deletes perform.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_tag_cross_ref_playlistId` ON `playlist_tag_cross_ref` (`playlistId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_tag_cross_ref_tagId` ON `playlist_tag_cross_ref` (`tagId`)")
        // The key is playlistId alone, so each playlist has at most one row here, whatever its
        // memberId. There is no foreign key to playlists, so these rows are not removed when a
        // playlist is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `followed_playlists` (`playlistId` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`playlistId`))")
        // Non-unique index for finding rows by memberId, which is not part of the key.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_followed_playlists_memberId` ON `followed_playlists` (`memberId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd15db74c77912a65d979add9541bf64c')")
      }
    }
  }

  // Drops the tables of the selected database.
  override fun dropAllTables(connection: SQLiteConnection) {
    // Only the entity tables are dropped; room_master_table stays, so its hash row remains until
    // createAllTables replaces it. IF EXISTS keeps each statement from failing when a table is
    // already absent.
    when (databaseKind) {
      0 -> {
        connection.execSQL("DROP TABLE IF EXISTS `KeyValue`")
      }
      1 -> {
        connection.execSQL("DROP TABLE IF EXISTS `ChannelEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ChannelFilterEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ChannelToFilterCrossRef`")
      }
      2 -> {
        connection.execSQL("DROP TABLE IF EXISTS `OfflineContentEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `OfflineTrackEntity`")
      }
      3 -> {
        connection.execSQL("DROP TABLE IF EXISTS `PerformanceEventEntity`")
      }
      else -> {
        connection.execSQL("DROP TABLE IF EXISTS `playlists`")
        connection.execSQL("DROP TABLE IF EXISTS `tags`")
        connection.execSQL("DROP TABLE IF EXISTS `playlist_tag_cross_ref`")
        connection.execSQL("DROP TABLE IF EXISTS `followed_playlists`")
      }
    }
  }

  // Nothing to do for any of the databases.
  override fun onCreate(connection: SQLiteConnection) {
    // With a single else arm, databaseKind is never examined here; a kind-specific step would need
    // its own arm placed ahead of else.
    when (databaseKind) {
      else -> {
      }
    }
  }

  // Hands the opened connection to the owning database; the playlists database enables foreign keys first.
  override fun onOpen(connection: SQLiteConnection) {
    // Each cast matches the concrete type that the corresponding constructor accepted, so it
    // cannot fail. initInvalidationTracker is called only after the branch's own setup.
    when (databaseKind) {
      0 -> (database as AppDatabase_Impl).initInvalidationTracker(connection)
      1 -> (database as ChannelsDatabase_Impl).initInvalidationTracker(connection)
      2 -> (database as OfflineContentDatabase_Impl).initInvalidationTracker(connection)
      3 -> (database as PerformanceEventsDatabase_Impl).initInvalidationTracker(connection)
      else -> {
        // SQLite leaves foreign key enforcement off by default and keeps the setting per
        // connection, so it is switched on at every open, before the tracker starts. Without it,
        // the ON DELETE CASCADE clauses of playlist_tag_cross_ref do nothing.
        connection.execSQL("PRAGMA foreign_keys = ON")
        (database as PlaylistsDatabase_Impl).initInvalidationTracker(connection)
      }
    }
  }

  // Nothing to do for any of the databases.
  override fun onPostMigrate(connection: SQLiteConnection) {
    // As in onCreate, only an else arm exists, so no kind runs any step after a migration.
    when (databaseKind) {
      else -> {
      }
    }
  }

  /**
   * Runs for all five databases before a migration and removes Room's full-text sync triggers.
   * None of the statements in createAllTables defines a full-text table.
   */
  override fun onPreMigrate(connection: SQLiteConnection) {
    dropFtsSyncTriggers(connection)
  }

  // Compares each expected table with the one found on the connection and reports the first mismatch.
  override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    // Tables are checked in the order `a` creates them. The first mismatch returns at once, so
    // later tables in the same database go unreported. A match for every table ends in a ValidationResult with
    // a null message and true.
    when (databaseKind) {
      // Each Column takes the name, declared type, whether it is NOT NULL, its position within the
      // primary key (0 for none), a default value and a final flag that is 1 for every column
      // here. For example, Key is TEXT, NOT NULL, the first key column and has no default,
      // matching the KeyValue CREATE statement.
      0 -> {
        // LinkedHashMap keeps insertion order, which only affects how the expected table prints in
        // a mismatch message; map equality compares entries by key.
        val _columnsKeyValue: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsKeyValue.put("Key", Column("Key", "TEXT", true, 1, null, 1))
        _columnsKeyValue.put("Value", Column("Value", "TEXT", false, 0, null, 1))
        val _foreignKeysKeyValue: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesKeyValue: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoKeyValue: TableInfo = TableInfo("KeyValue", _columnsKeyValue,
            _foreignKeysKeyValue, _indicesKeyValue)
        // Reads the table as it exists on the connection, so a single equality check covers its
        // columns, foreign keys and indices together.
        val _existingKeyValue: TableInfo = TableInfo.read(connection, "KeyValue")
        if (!_infoKeyValue.equals(_existingKeyValue)) {
          // The message prints the expected and found descriptions one after the other, so the
          // differing column, key or index can be spotted in a log.
          return ValidationResult(false, "KeyValue(com.obrezo.framework.storage.KeyValue).\n Expected:\n" + _infoKeyValue + "\n" + " Found:\n" + _existingKeyValue)
        }
        // Reaching this point means KeyValue matched; room_master_table is not part of the check.
        return ValidationResult(true, null)
      }
      1 -> {
        val _columnsChannelEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        // channelId is NOT NULL and the first key column; every other ChannelEntity column below
        // is nullable and outside the key.
        _columnsChannelEntity.put("channelId", Column("channelId", "INTEGER", true, 1, null, 1))
        _columnsChannelEntity.put("name", Column("name", "TEXT", false, 0, null, 1))
        _columnsChannelEntity.put("key", Column("key", "TEXT", false, 0, null, 1))
        _columnsChannelEntity.put("assetId", Column("assetId", "INTEGER", false, 0, null, 1))
        _columnsChannelEntity.put("assetUrl", Column("assetUrl", "TEXT", false, 0, null, 1))
        _columnsChannelEntity.put("channelDirector", Column("channelDirector", "TEXT", false, 0, null, 
            1))
        _columnsChannelEntity.put("description", Column("description", "TEXT", false, 0, null, 1))
        _columnsChannelEntity.put("images", Column("images", "TEXT", false, 0, null, 1))
        _columnsChannelEntity.put("similarChannels", Column("similarChannels", "TEXT", false, 0, null, 
            1))
        _columnsChannelEntity.put("adDfpUnitId", Column("adDfpUnitId", "TEXT", false, 0, null, 1))
        _columnsChannelEntity.put("channelFilterIds", Column("channelFilterIds", "TEXT", false, 0, null, 
            1))
        val _foreignKeysChannelEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesChannelEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoChannelEntity: TableInfo = TableInfo("ChannelEntity", _columnsChannelEntity,
            _foreignKeysChannelEntity, _indicesChannelEntity)
        // The expected ChannelEntity declares no foreign keys and no indices, matching its CREATE
        // statement.
        val _existingChannelEntity: TableInfo = TableInfo.read(connection, "ChannelEntity")
        if (!_infoChannelEntity.equals(_existingChannelEntity)) {
          return ValidationResult(false, "ChannelEntity(com.obrezo.framework.storage.channels.ChannelEntity).\n Expected:\n" + _infoChannelEntity + "\n" + " Found:\n" + _existingChannelEntity)
        }
        val _columnsChannelFilterEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        // id has primary key position 0 because the key is channelFilterKey. Setting id to 1 would
        // make this table fail validation against its CREATE statement.
        _columnsChannelFilterEntity.put("id", Column("id", "INTEGER", true, 0, null, 1))
        _columnsChannelFilterEntity.put("channelFilterKey", Column("channelFilterKey", "TEXT", true, 1, null,
             1))
        _columnsChannelFilterEntity.put("display", Column("display", "INTEGER", false, 0, null, 1))
        _columnsChannelFilterEntity.put("meta", Column("meta", "INTEGER", false, 0, null, 1))
        _columnsChannelFilterEntity.put("genre", Column("genre", "INTEGER", true, 0, null, 1))
        _columnsChannelFilterEntity.put("name", Column("name", "TEXT", false, 0, null, 1))
        _columnsChannelFilterEntity.put("ordinal", Column("ordinal", "INTEGER", true, 0, null, 1))
        _columnsChannelFilterEntity.put("images", Column("images", "TEXT", false, 0, null, 1))
        val _foreignKeysChannelFilterEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesChannelFilterEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoChannelFilterEntity: TableInfo = TableInfo("ChannelFilterEntity",
            _columnsChannelFilterEntity, _foreignKeysChannelFilterEntity,
            _indicesChannelFilterEntity)
        val _existingChannelFilterEntity: TableInfo = TableInfo.read(connection,
            "ChannelFilterEntity")
        if (!_infoChannelFilterEntity.equals(_existingChannelFilterEntity)) {
          return ValidationResult(false, "ChannelFilterEntity(com.obrezo.framework.storage.channels.ChannelFilterEntity).\n Expected:\n" + _infoChannelFilterEntity + "\n" + " Found:\n" + _existingChannelFilterEntity)
        }
        val _columnsChannelToFilterCrossRef: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        // Positions 1 and 2 follow the column order inside PRIMARY KEY(`channelFilterKey`,
        // `channelId`), so swapping that order in createAllTables would require swapping these
        // positions too.
        _columnsChannelToFilterCrossRef.put("channelFilterKey", Column("channelFilterKey", "TEXT", true,
            1, null, 1))
        _columnsChannelToFilterCrossRef.put("channelId", Column("channelId", "INTEGER", true, 2, null, 
            1))
        _columnsChannelToFilterCrossRef.put("channelOrdinal", Column("channelOrdinal", "INTEGER", true,
            0, null, 1))
        val _foreignKeysChannelToFilterCrossRef: MutableSet<ForeignKey> =
            LinkedHashSet<ForeignKey>()
        val _indicesChannelToFilterCrossRef: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoChannelToFilterCrossRef: TableInfo = TableInfo("ChannelToFilterCrossRef",
            _columnsChannelToFilterCrossRef, _foreignKeysChannelToFilterCrossRef,
            _indicesChannelToFilterCrossRef)
        val _existingChannelToFilterCrossRef: TableInfo = TableInfo.read(connection,
            "ChannelToFilterCrossRef")
        if (!_infoChannelToFilterCrossRef.equals(_existingChannelToFilterCrossRef)) {
          return ValidationResult(false, "ChannelToFilterCrossRef(com.obrezo.framework.storage.channels.ChannelToFilterCrossRef).\n Expected:\n" + _infoChannelToFilterCrossRef + "\n" + " Found:\n" + _existingChannelToFilterCrossRef)
        }
        return ValidationResult(true, null)
      }
      2 -> {
        val _columnsOfflineContentEntity: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        // autoOrder is expected to be NOT NULL at key position 1; Column has no field for
        // AUTOINCREMENT, so that keyword is not compared.
        _columnsOfflineContentEntity.put("autoOrder", Column("autoOrder", "INTEGER", true, 1, null, 
            1))
        _columnsOfflineContentEntity.put("contentId", Column("contentId", "TEXT", true, 0, null, 1))
        _columnsOfflineContentEntity.put("serverAvailableDurationSeconds", Column("serverAvailableDurationSeconds",
            "INTEGER", false, 0, null, 1))
        _columnsOfflineContentEntity.put("refreshInProgress", Column("refreshInProgress", "INTEGER", true,
            0, null, 1))
        val _foreignKeysOfflineContentEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesOfflineContentEntity: MutableSet<Index> = LinkedHashSet<Index>()
        // The expected index is unique on one ascending column; its name and uniqueness must match
        // the CREATE UNIQUE INDEX statement for OfflineContentEntity.
        _indicesOfflineContentEntity.add(Index("index_OfflineContentEntity_contentId", true,
            listOf("contentId"), listOf("ASC")))
        val _infoOfflineContentEntity: TableInfo = TableInfo("OfflineContentEntity",
            _columnsOfflineContentEntity, _foreignKeysOfflineContentEntity,
            _indicesOfflineContentEntity)
        val _existingOfflineContentEntity: TableInfo = TableInfo.read(connection,
            "OfflineContentEntity")
        if (!_infoOfflineContentEntity.equals(_existingOfflineContentEntity)) {
          return ValidationResult(false, "OfflineContentEntity(com.obrezo.framework.storage.offlineListening.OfflineContentEntity).\n Expected:\n" + _infoOfflineContentEntity + "\n" + " Found:\n" + _existingOfflineContentEntity)
        }
        // OfflineTrackEntity is checked only if OfflineContentEntity has already matched.
        val _columnsOfflineTrackEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsOfflineTrackEntity.put("autoOrder", Column("autoOrder", "INTEGER", true, 1, null, 
            1))
        _columnsOfflineTrackEntity.put("contentId", Column("contentId", "TEXT", true, 0, null, 1))
        _columnsOfflineTrackEntity.put("trackId", Column("trackId", "INTEGER", true, 0, null, 1))
        _columnsOfflineTrackEntity.put("artist", Column("artist", "TEXT", false, 0, null, 1))
        _columnsOfflineTrackEntity.put("title", Column("title", "TEXT", false, 0, null, 1))
        _columnsOfflineTrackEntity.put("durationSeconds", Column("durationSeconds", "INTEGER", true, 0, null,
             1))
        _columnsOfflineTrackEntity.put("imageUrl", Column("imageUrl", "TEXT", false, 0, null, 1))
        _columnsOfflineTrackEntity.put("contentUrl", Column("contentUrl", "TEXT", true, 0, null, 1))
        _columnsOfflineTrackEntity.put("contentExpiry", Column("contentExpiry", "INTEGER", false, 0, null,
             1))
        _columnsOfflineTrackEntity.put("downloadState", Column("downloadState", "TEXT", true, 0, null, 
            1))
        _columnsOfflineTrackEntity.put("playedAt", Column("playedAt", "INTEGER", false, 0, null, 1))
        _columnsOfflineTrackEntity.put("requiresShuffle", Column("requiresShuffle", "INTEGER", true, 0, null,
             1))
        val _foreignKeysOfflineTrackEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesOfflineTrackEntity: MutableSet<Index> = LinkedHashSet<Index>()
        // The column list and its per-column ASC orders are positional, so contentId must stay
        // first and trackId second, matching the index statement.
        _indicesOfflineTrackEntity.add(Index("index_OfflineTrackEntity_contentId_trackId", true,
            listOf(*arrayOf("contentId", "trackId")), listOf(*arrayOf("ASC",
            "ASC"))))
        val _infoOfflineTrackEntity: TableInfo = TableInfo("OfflineTrackEntity",
            _columnsOfflineTrackEntity, _foreignKeysOfflineTrackEntity,
            _indicesOfflineTrackEntity)
        val _existingOfflineTrackEntity: TableInfo = TableInfo.read(connection,
            "OfflineTrackEntity")
        if (!_infoOfflineTrackEntity.equals(_existingOfflineTrackEntity)) {
          return ValidationResult(false, "OfflineTrackEntity(com.obrezo.framework.storage.offlineListening.OfflineTrackEntity).\n Expected:\n" + _infoOfflineTrackEntity + "\n" + " Found:\n" + _existingOfflineTrackEntity)
        }
        return ValidationResult(true, null)
      }
      3 -> {
        val _columnsPerformanceEventEntity: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        _columnsPerformanceEventEntity.put("appVersion", Column("appVersion", "TEXT", true, 0, null, 
            1))
        _columnsPerformanceEventEntity.put("audioToken", Column("audioToken", "TEXT", true, 0, null, 
            1))
        _columnsPerformanceEventEntity.put("trackId", Column("trackId", "INTEGER", true, 0, null, 
            1))
        _columnsPerformanceEventEntity.put("channelId", Column("channelId", "INTEGER", false, 0, null, 
            1))
        _columnsPerformanceEventEntity.put("playlistId", Column("playlistId", "INTEGER", false, 0, null, 
            1))
        _columnsPerformanceEventEntity.put("contentPurpose", Column("contentPurpose", "TEXT", true, 0, null,
             1))
        _columnsPerformanceEventEntity.put("action", Column("action", "TEXT", true, 0, null, 1))
        _columnsPerformanceEventEntity.put("eventTimestampMs", Column("eventTimestampMs", "INTEGER", true,
            0, null, 1))
        _columnsPerformanceEventEntity.put("recordedAt", Column("recordedAt", "INTEGER", true, 0, null, 
            1))
        // id is added last, as in the CREATE statement, and is the sole key column at position 1.
        _columnsPerformanceEventEntity.put("id", Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysPerformanceEventEntity: MutableSet<ForeignKey> =
            LinkedHashSet<ForeignKey>()
        val _indicesPerformanceEventEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoPerformanceEventEntity: TableInfo = TableInfo("PerformanceEventEntity",
            _columnsPerformanceEventEntity, _foreignKeysPerformanceEventEntity,
            _indicesPerformanceEventEntity)
        val _existingPerformanceEventEntity: TableInfo = TableInfo.read(connection,
            "PerformanceEventEntity")
        if (!_infoPerformanceEventEntity.equals(_existingPerformanceEventEntity)) {
          return ValidationResult(false, "PerformanceEventEntity(com.obrezo.framework.storage.performanceEvents.PerformanceEventEntity).\n Expected:\n" + _infoPerformanceEventEntity + "\n" + " Found:\n" + _existingPerformanceEventEntity)
        }
        // A match here means the single performance events table is as expected.
        return ValidationResult(true, null)
      }
      else -> {
        // Kind 4 validates playlists, tags, playlist_tag_cross_ref and followed_playlists in the
        // order createAllTables creates them.
        val _columnsPlaylistEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsPlaylistEntity.put("id", Column("id", "INTEGER", true, 1, null, 1))
        _columnsPlaylistEntity.put("name", Column("name", "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("slug", Column("slug", "TEXT", true, 0, null, 1))
        _columnsPlaylistEntity.put("description", Column("description", "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("humanReadableDuration", Column("humanReadableDuration",
            "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("followCount", Column("followCount", "INTEGER", false, 0, null, 
            1))
        _columnsPlaylistEntity.put("trackCount", Column("trackCount", "INTEGER", false, 0, null, 1))
        _columnsPlaylistEntity.put("durationSeconds", Column("durationSeconds", "INTEGER", false, 0, null,
             1))
        _columnsPlaylistEntity.put("playCount", Column("playCount", "INTEGER", false, 0, null, 1))
        // popularity is the only REAL column in any of these schemas.
        _columnsPlaylistEntity.put("popularity", Column("popularity", "REAL", false, 0, null, 1))
        _columnsPlaylistEntity.put("channelFilterIds", Column("channelFilterIds", "TEXT", false, 0, null, 
            1))
        _columnsPlaylistEntity.put("images", Column("images", "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("page", Column("page", "INTEGER", true, 0, null, 1))
        _columnsPlaylistEntity.put("ordinal", Column("ordinal", "INTEGER", true, 0, null, 1))
        // The curator_ columns are all nullable and outside the key, as in the playlists CREATE
        // statement.
        _columnsPlaylistEntity.put("curator_id", Column("curator_id", "INTEGER", false, 0, null, 1))
        _columnsPlaylistEntity.put("curator_slug", Column("curator_slug", "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("curator_name", Column("curator_name", "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("curator_bio", Column("curator_bio", "TEXT", false, 0, null, 1))
        _columnsPlaylistEntity.put("curator_official", Column("curator_official", "INTEGER", false, 0, null,
             1))
        _columnsPlaylistEntity.put("curator_playCount", Column("curator_playCount", "INTEGER", false, 0, null,
             1))
        _columnsPlaylistEntity.put("curator_playlistsCount", Column("curator_playlistsCount",
            "INTEGER", false, 0, null, 1))
        _columnsPlaylistEntity.put("curator_images", Column("curator_images", "TEXT", false, 0, null, 
            1))
        val _foreignKeysPlaylistEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesPlaylistEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoPlaylistEntity: TableInfo = TableInfo("playlists", _columnsPlaylistEntity,
            _foreignKeysPlaylistEntity, _indicesPlaylistEntity)
        val _existingPlaylistEntity: TableInfo = TableInfo.read(connection, "playlists")
        if (!_infoPlaylistEntity.equals(_existingPlaylistEntity)) {
          return ValidationResult(false, "playlists(com.obrezo.framework.storage.playlists.entities.PlaylistEntity).\n Expected:\n" + _infoPlaylistEntity + "\n" + " Found:\n" + _existingPlaylistEntity)
        }
        // For tags, id is at key position 1, name is NOT NULL and count is nullable, matching the
        // tags CREATE statement.
        val _columnsTagEntity: MutableMap<String, Column> = LinkedHashMap<String, Column>()
        _columnsTagEntity.put("id", Column("id", "INTEGER", true, 1, null, 1))
        _columnsTagEntity.put("name", Column("name", "TEXT", true, 0, null, 1))
        _columnsTagEntity.put("count", Column("count", "INTEGER", false, 0, null, 1))
        _columnsTagEntity.put("ordinal", Column("ordinal", "INTEGER", true, 0, null, 1))
        val _foreignKeysTagEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesTagEntity: MutableSet<Index> = LinkedHashSet<Index>()
        val _infoTagEntity: TableInfo = TableInfo("tags", _columnsTagEntity, _foreignKeysTagEntity,
            _indicesTagEntity)
        val _existingTagEntity: TableInfo = TableInfo.read(connection, "tags")
        if (!_infoTagEntity.equals(_existingTagEntity)) {
          return ValidationResult(false, "tags(com.obrezo.framework.storage.playlists.entities.TagEntity).\n Expected:\n" + _infoTagEntity + "\n" + " Found:\n" + _existingTagEntity)
        }
        val _columnsPlaylistTagCrossRef: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        _columnsPlaylistTagCrossRef.put("playlistId", Column("playlistId", "INTEGER", true, 1, null, 
            1))
        _columnsPlaylistTagCrossRef.put("tagId", Column("tagId", "INTEGER", true, 2, null, 1))
        _columnsPlaylistTagCrossRef.put("ordinal", Column("ordinal", "INTEGER", true, 0, null, 1))
        val _foreignKeysPlaylistTagCrossRef: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. Here that means CASCADE on delete and NO
        // ACTION on update, as in the playlist_tag_cross_ref CREATE statement.
        _foreignKeysPlaylistTagCrossRef.add(ForeignKey("playlists", "CASCADE", "NO ACTION",
            listOf("playlistId"), listOf("id")))
        _foreignKeysPlaylistTagCrossRef.add(ForeignKey("tags", "CASCADE", "NO ACTION",
            listOf("tagId"), listOf("id")))
        val _indicesPlaylistTagCrossRef: MutableSet<Index> = LinkedHashSet<Index>()
        // false marks a non-unique index, matching CREATE INDEX without UNIQUE.
        _indicesPlaylistTagCrossRef.add(Index("index_playlist_tag_cross_ref_playlistId", false,
            listOf("playlistId"), listOf("ASC")))
        _indicesPlaylistTagCrossRef.add(Index("index_playlist_tag_cross_ref_tagId", false,
            listOf("tagId"), listOf("ASC")))
        val _infoPlaylistTagCrossRef: TableInfo = TableInfo("playlist_tag_cross_ref",
            _columnsPlaylistTagCrossRef, _foreignKeysPlaylistTagCrossRef,
            _indicesPlaylistTagCrossRef)
        val _existingPlaylistTagCrossRef: TableInfo = TableInfo.read(connection,
            "playlist_tag_cross_ref")
        if (!_infoPlaylistTagCrossRef.equals(_existingPlaylistTagCrossRef)) {
          return ValidationResult(false, "playlist_tag_cross_ref(com.obrezo.framework.storage.playlists.entities.PlaylistTagCrossRef).\n Expected:\n" + _infoPlaylistTagCrossRef + "\n" + " Found:\n" + _existingPlaylistTagCrossRef)
        }
        val _columnsFollowedPlaylistEntity: MutableMap<String, Column> =
            LinkedHashMap<String, Column>()
        // playlistId alone is the key at position 1; memberId and ordinal are required but outside
        // the key.
        _columnsFollowedPlaylistEntity.put("playlistId", Column("playlistId", "INTEGER", true, 1, null, 
            1))
        _columnsFollowedPlaylistEntity.put("memberId", Column("memberId", "INTEGER", true, 0, null, 
            1))
        _columnsFollowedPlaylistEntity.put("ordinal", Column("ordinal", "INTEGER", true, 0, null, 
            1))
        val _foreignKeysFollowedPlaylistEntity: MutableSet<ForeignKey> = LinkedHashSet<ForeignKey>()
        val _indicesFollowedPlaylistEntity: MutableSet<Index> = LinkedHashSet<Index>()
        // A non-unique memberId index is expected, matching the followed_playlists index
        // statement.
        _indicesFollowedPlaylistEntity.add(Index("index_followed_playlists_memberId", false,
            listOf("memberId"), listOf("ASC")))
        val _infoFollowedPlaylistEntity: TableInfo = TableInfo("followed_playlists",
            _columnsFollowedPlaylistEntity, _foreignKeysFollowedPlaylistEntity,
            _indicesFollowedPlaylistEntity)
        val _existingFollowedPlaylistEntity: TableInfo = TableInfo.read(connection,
            "followed_playlists")
        if (!_infoFollowedPlaylistEntity.equals(_existingFollowedPlaylistEntity)) {
          return ValidationResult(false, "followed_playlists(com.obrezo.framework.storage.playlists.entities.FollowedPlaylistEntity).\n Expected:\n" + _infoFollowedPlaylistEntity + "\n" + " Found:\n" + _existingFollowedPlaylistEntity)
        }
        // Reached only after all four playlist tables have matched.
        return ValidationResult(true, null)
      }
    }
  }
}
