/*
 * Checks that FeedbackPromptStore writes and reads the prompt response, last-seen time and show
 * count through a key-value store. A null count reads back as 0, and an unknown stored response
 * code reads as null.
 */
package app.feedback

import app.storage.MemoryKeyValueStore
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FeedbackPromptStoreTest {
    @Test
    fun valuesRoundTripAndNullOrUnknownCodeReadsAsUnset() = runBlocking {
        val kv = MemoryKeyValueStore()
        val store = FeedbackPromptStore(kv)
        store.setFeedbackPromptResponse(FeedbackResponse.LOVE_IT)
        store.setFeedbackPromptLastSeen(DateTime(1_000L))
        store.setFeedbackPromptShowCount(3)
        assertEquals(FeedbackResponse.LOVE_IT, store.getFeedbackPromptResponse())
        // The last-seen time round-trips to the exact millisecond, 1000.
        assertEquals(1_000L, store.getFeedbackPromptLastSeen()!!.millis)
        assertEquals(3, store.getFeedbackPromptShowCount())

        store.setFeedbackPromptShowCount(null)
        // Setting the count to null makes it read as 0 rather than null.
        assertEquals(0, store.getFeedbackPromptShowCount())
        // "99" matches no response code, so the getter yields null rather than throwing.
        kv.put("appFeedback.reviewRequestPromptResponse", "99")
        assertNull(store.getReviewRequestPromptResponse())
    }
}
