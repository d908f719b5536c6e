/*
 * Serves two roles. As a Glide disk cache directory provider, it picks a folder under the app's
 * files directory by variant. As a SQLite open helper factory, it checks the configuration, then
 * builds a framework helper from it with useNoBackupDirectory and allowDataLossOnRecovery both set
 * to true.
 */
package app.storage2

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfiguration
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as OpenHelperFactory
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.CacheDirectoryGetter as CacheDirectoryProvider
import java.io.File
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as OpenHelperCallback

class CacheFileFactory(val context: Context, val variant: Int) : OpenHelperFactory, CacheDirectoryProvider {
    // Variant 0 is the persistent image cache; every other variant uses the large cache.
    override fun getCacheDirectory(): File {
        return when (variant) {
            // These folders sit under filesDir rather than cacheDir, so the system does not clear
            // them the way it clears cache files.
            0 -> File(context.filesDir, "jr_glide_persistent_cache")
            else -> File(context.filesDir, "jr_glide_large_cache")
        }
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val context = context
        // A missing callback or a null or empty name throws IllegalArgumentException before any
        // helper is built.
        val name = configuration.name as String?
        val callback = configuration.callback as OpenHelperCallback?
            ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        OpenHelperConfiguration(context, name, callback, true, true)
        // The framework helper is reached through its public factory.
        return FrameworkSQLiteOpenHelperFactory().create(OpenHelperConfiguration(context, name, callback, true, true))
    }
}
