/*
 * Dispatches on kind to one of three actions on the single argument: fill a semantics receiver
 * with a description and primary action, fill one with a rounded value text and value action, or
 * set the refreshInProgress column for one content row over a SQLite connection. The captured
 * value and flag mean different things for each kind, and the argument must match the kind or the
 * casts throw. The secondary constructor always produces kind 2, which reaches the database
 * branch.
 */
package app.ui.content

import androidx.sqlite.SQLiteConnection
import app.artwork.ContentId
import app.offline2.OfflineTrackRepository
import kotlin.Unit
import kotlin.math.roundToInt

class PreferenceWriter(val kind: Int, val captured: Any?, val flag: Boolean) :
    (Any?) -> Unit {

    // The repository is accepted but not used; only the content id is needed for the update.
    constructor(flag: Boolean, repository: OfflineTrackRepository, contentId: ContentId) : this(2, contentId, flag)

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val text = captured as String
                val receiver = arg as SemanticsReceiver
                if (flag) {
                    receiver.set(SemanticsKeys.Marked, SemanticsMarker())
                }
                receiver.set(SemanticsKeys.Description, text)
                receiver.set(SemanticsActionKeys.PrimaryAction, SemanticsAction(null, ContentCallback(7)))
            }
            1 -> {
                val state = captured as ValueState
                val receiver = arg as SemanticsReceiver
                if (!flag) {
                    receiver.set(SemanticsKeys.Inactive, Unit)
                }
                // Value rounded to two decimal places
                val text = ((state.value() * 100).roundToInt() / 100.0f).toString()
                receiver.set(SemanticsKeys.ValueText, text)
                receiver.set(SemanticsActionKeys.ValueAction, SemanticsAction(null, ValueStateAction(state, 0)))
            }
            else -> {
                val contentId = captured as ContentId
                val conn = arg as SQLiteConnection
                val sql = "\n        UPDATE OfflineContentEntity\n        SET refreshInProgress = ?\n        WHERE contentId = ?\n        "
                val stmt = conn.prepare(sql)
                // The finally block closes the prepared statement even when binding or stepping
                // throws.
                try {
                    // The flag is stored as 1 or 0 because SQLite has no boolean type.
                    stmt.bindLong(1, if (flag) 1L else 0L)
                    stmt.bindText(2, contentIdToString(contentId))
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
