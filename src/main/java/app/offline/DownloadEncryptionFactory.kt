package app.offline

import androidx.media3.datasource.AesCipherDataSink
import androidx.media3.datasource.AesCipherDataSource
import androidx.media3.datasource.DataSink
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import app.billing.DeviceId
import java.security.MessageDigest

/**
 * The offline downloads' cipher: downloads are written to [cache] encrypted (AES, CTR mode) with a
 * key made from the device id, and cached files are read back through the same key, so a copied
 * download plays on this device only.
 */
class DownloadEncryptionFactory(deviceId: DeviceId, private val cache: Cache) : DataSource.Factory, DataSink.Factory {

    private val secretKey: ByteArray =
        MessageDigest.getInstance("SHA-256").digest(deviceId.id.orEmpty().toByteArray()).copyOf(16)

    override fun createDataSource(): DataSource = AesCipherDataSource(secretKey, FileDataSource())

    /** Encrypts through its own buffer: the bytes written are also handed on to the player, unchanged. */
    override fun createDataSink(): DataSink =
        AesCipherDataSink(secretKey, CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE), ByteArray(8 * 1024))
}
