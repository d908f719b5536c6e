/*
 * Checks that OfflineCacheConfig.computeSize adds up file sizes through nested folders: 300 bytes
 * at the top and 200 in channel/7 give 500. A folder that was never created counts as 0.
 */
package app.storage

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

class OfflineCacheConfigTest {
    @Test
    fun sizeAddsUpEveryFileBelowTheFolderAndAMissingFolderIsEmpty() {
        val root = Files.createTempDirectory("offline").toFile()
        File(root, "a.mp3").writeBytes(ByteArray(300))
        File(root, "channel/7").mkdirs()
        File(root, "channel/7/b.mp3").writeBytes(ByteArray(200))

        assertEquals(500L, OfflineCacheConfig.computeSize(root))
        assertEquals(0L, OfflineCacheConfig.computeSize(File(root, "offline_content")))
        root.deleteRecursively()
    }
}
