package app.jobs

import app.persistence.KeyValuePersistence
import com.obrezo.framework.logging.LogFileMetadataStorageImpl.Wrap
import app.log.LogFileMetadata
import com.squareup.moshi.Moshi

class LogFileMetadataStorage(private val keyValuePersistence: KeyValuePersistence, moshi: Moshi) {

// ------------------------------------------------------
//  Instance variables
// ------------------------------------------------------

    private val moshi = moshi

// ------------------------------------------------------
//  Instance methods
// ------------------------------------------------------

    suspend fun readLogFiles(): List<LogFileMetadata> {
        val adapter = moshi.adapter(Wrap::class.java)
        // A missing key yields an empty list.
        val logFileListJson = keyValuePersistence.getString("logFiles") ?: return emptyList()
        // Moshi throws on malformed JSON. A null parse result or null logFiles also gives an empty
        // list.
        val logFileList = adapter.fromJson(logFileListJson)
        // Copies each DTO field by field into the domain model.
        return logFileList?.logFiles?.map { dto ->
            LogFileMetadata(dto.name, dto.path, dto.createdAt, dto.size)
        } ?: emptyList()
    }
}
