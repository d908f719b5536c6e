package app.feedback

import org.joda.time.DateTime
import org.joda.time.Duration
import app.storage.KeyValueStore

/**
 * Reads and writes feedback and review prompt state in the key-value store, each value under its
 * own fixed appFeedback key, with times kept as epoch milliseconds and responses as their integer
 * codes.
 */
class FeedbackPromptStore(
	val adapter: KeyValueStore
) {

	suspend fun getFeedbackPromptLastSeen(): DateTime? {
		// A missing key yields null; otherwise the stored milliseconds are turned back into a
		// DateTime.
		return adapter.getLong("appFeedback.feedbackPromptLastSeen")?.let { DateTime(it) }
	}

	suspend fun getFeedbackPromptResponse(): FeedbackResponse? {
		// A stored code that matches no FeedbackResponse entry also yields null rather than
		// failing.
		return adapter.getInt("appFeedback.feedbackPromptResponse")?.let { feedbackResponseValue ->
			FeedbackResponse.entries.firstOrNull { it.code == feedbackResponseValue }
		}
	}

	suspend fun getFeedbackPromptShowCount(): Int {
		// Defaults to 0 when the count was never stored or was cleared by passing null to the
		// setter.
		return adapter.getInt("appFeedback.feedbackPromptShowCount") ?: 0
	}

	suspend fun getReviewRequestPromptLastSeen(): DateTime? {
		return adapter.getLong("appFeedback.reviewRequestPromptLastSeen")?.let { DateTime(it) }
	}

	suspend fun getReviewRequestPromptResponse(): ReviewResponse? {
		// Same decoding as the feedback response: a code that matches no ReviewResponse entry
		// reads back as null.
		return adapter.getInt("appFeedback.reviewRequestPromptResponse")?.let { reviewResponseValue ->
			ReviewResponse.entries.firstOrNull { it.code == reviewResponseValue }
		}
	}

	// The setters below remove the stored key when given null.
	suspend fun setCumulativeListeningDuration(duration: Duration?) {
		// Only the millisecond count is kept, so a duration of 90 seconds is stored as 90000.
		if (duration != null) adapter.putLong("appFeedback.cumulativeListeningDuration", duration.millis) else adapter.remove("appFeedback.cumulativeListeningDuration")
	}

	suspend fun setFeedbackPromptLastSeen(time: DateTime?) {
		if (time != null) adapter.putLong("appFeedback.feedbackPromptLastSeen", time.millis) else adapter.remove("appFeedback.feedbackPromptLastSeen")
	}

	suspend fun setFeedbackPromptResponse(response: FeedbackResponse?) {
		if (response != null) adapter.putInt("appFeedback.feedbackPromptResponse", response.code) else adapter.remove("appFeedback.feedbackPromptResponse")
	}

	suspend fun setFeedbackPromptShowCount(count: Int?) {
		if (count != null) adapter.putInt("appFeedback.feedbackPromptShowCount", count) else adapter.remove("appFeedback.feedbackPromptShowCount")
	}

	suspend fun setReviewRequestPromptLastSeen(time: DateTime?) {
		if (time != null) adapter.putLong("appFeedback.reviewRequestPromptLastSeen", time.millis) else adapter.remove("appFeedback.reviewRequestPromptLastSeen")
	}

	suspend fun setReviewRequestPromptResponse(response: ReviewResponse?) {
		if (response != null) adapter.putInt("appFeedback.reviewRequestPromptResponse", response.code) else adapter.remove("appFeedback.reviewRequestPromptResponse")
	}
}
