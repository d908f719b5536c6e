/*
 * Reads the stored list of log-file metadata. It takes the JSON string saved under the "logFiles"
 * key, parses it with Moshi into Wrap, and turns each DTO into a LogFileMetadata. A missing key, a
 * null parse result or a null list all produce an empty list.
 */
package app.jobs

import app.storage.KeyValueStore as KeyValuePersistence
import com.obrezo.framework.shared.dto.LogFileMetadataDto
import app.log.LogFileMetadata
import com.squareup.moshi.Moshi

class LogFileMetadataStorage(val keyValuePersistence: KeyValuePersistence, moshi: Moshi) {

    /** The stored list of log files, under the "logFiles" key. */
    data class Wrap(val logFiles: List<LogFileMetadataDto>?)

// ------------------------------------------------------
//  Instance variables
// ------------------------------------------------------

    val moshi = moshi

// ------------------------------------------------------
//  Instance methods
// ------------------------------------------------------

    suspend fun readLogFiles(): List<LogFileMetadata> {
        // The adapter is built again on each call rather than being cached.
        val adapter = moshi.adapter(Wrap::class.java)
        val logFileListJson = keyValuePersistence.get("logFiles") ?: return emptyList()
        val logFileList = adapter.fromJson(logFileListJson)
        // Only filename, deviceName, appVersion and osVersion are carried over, in that
        // constructor order.
        return logFileList?.logFiles?.map { dto ->
            LogFileMetadata(dto.filename, dto.deviceName, dto.appVersion, dto.osVersion)
        } ?: emptyList()
    }
}
