package com.obrezo.app.ui.appFeedback

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import qj.FeedbackPromptViewModel
import qj.ReviewRequestViewModel

/** How the member left the feedback prompt. */
enum class FeedbackPromptDismissReason { Accept, AfterAccept, Reject, System, None }

/** How the member left the review request. */
enum class ReviewRequestPromptDismissReason { Accept, AfterAccept, Reject, System, None }

/** The app's theme around the prompts' content. */
internal object Main {
    @Composable
    fun Theme(content: @Composable () -> Unit) = MaterialTheme(content = content)
}

/** The prompts' text style, the app's body text. */
internal object NativeStore {
    val app = PromptText

    object PromptText {
        @Composable
        fun text(content: @Composable () -> Unit) = ProvideTextStyle(MaterialTheme.typography.bodyLarge, content)
    }
}

/** Asks what the member thinks of the app: hate it, it's OK, or love it. */
@Composable
fun FeedbackPrompt(@Suppress("UNUSED_PARAMETER") viewModel: FeedbackPromptViewModel, onDismiss: (FeedbackPromptDismissReason) -> Unit) =
    Prompt(
        stringResource(R.string.what_do_you_think_of_the_xbrand_app, stringResource(R.string.network_name)),
        null,
        listOf(
            R.string.hate_it to { onDismiss(FeedbackPromptDismissReason.Reject) },
            R.string.it_is_ok to { onDismiss(FeedbackPromptDismissReason.AfterAccept) },
            R.string.love_it to { onDismiss(FeedbackPromptDismissReason.Accept) },
        ),
    )

/** Asks a member who enjoys the app to rate it in the store: yes, no thanks, or maybe later. */
@Composable
fun ReviewRequestPrompt(@Suppress("UNUSED_PARAMETER") viewModel: ReviewRequestViewModel, onDismiss: (ReviewRequestPromptDismissReason) -> Unit) =
    Prompt(
        stringResource(R.string.enjoying_xbrand, stringResource(R.string.network_name)),
        stringResource(R.string.please_rate_us_on_google_play),
        listOf(
            R.string.yes_rate_app to { onDismiss(ReviewRequestPromptDismissReason.Accept) },
            R.string.no_thanks to { onDismiss(ReviewRequestPromptDismissReason.Reject) },
            R.string.maybe_later to { onDismiss(ReviewRequestPromptDismissReason.AfterAccept) },
        ),
    )

@Composable
private fun Prompt(title: String, message: String?, buttons: List<Pair<Int, () -> Unit>>) {
    Column(Modifier.padding(24.dp)) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        if (message != null) Text(message, Modifier.padding(top = 12.dp))
        Row(Modifier.padding(top = 16.dp)) {
            buttons.forEach { (label, onClick) -> TextButton(onClick = onClick) { Text(stringResource(label)) } }
        }
    }
}
