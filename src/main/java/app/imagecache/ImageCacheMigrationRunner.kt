/*
 * Migrates the image cache schema to version 2 when the stored version is lower. It returns true
 * only when a migration ran and succeeded; the new version is then stored, so later calls return
 * false early. A failure is logged and the stored version is left unchanged, so the next call
 * tries again.
 */
package app.imagecache

import app.keyvalue.AppPreferences
import app.log.TaggedLogger
import vb.ImageCacheMigrator
import app.resolve.Failure
import app.resolve.Success

class ImageCacheMigrationRunner(
  private val localStorageDataSource: AppPreferences,
  private val imageCacheMigrator: ImageCacheMigrator
) {
  private val logger = TaggedLogger("ImageCacheMaintenanceRepositoryImpl")

  suspend fun runMigration(): Boolean {
    val currentVersion = localStorageDataSource.getImageCacheSchemaVersion()

    if (currentVersion >= 2) return false
    logger.debug("Migrating image cache from version $currentVersion to 2")

    val migrationResult = imageCacheMigrator.migrate(currentVersion, 2)

    return when (migrationResult) {
      is Success -> {
        localStorageDataSource.keyValueAdapter.putInt("imageCacheSchemaVersion", 2)
        true
      }
      is Failure -> {
        logger.errorWithThrowable("Failed to migrate image cache.", migrationResult.throwable)
        false
      }
    }
  }
}
