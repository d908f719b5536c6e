/*
 * Declares two composable content values, each built with p1.d_2 from a PagerContentFactory, and a
 * composable that shows the scheduled-shows screen with the second of them.
 */
package app.renlerex

import androidx.compose.runtime.Composable
import app.schedule.RenleRexViewModel
import screens.ScheduledShowsScreen
import app.belletix.PagerContentFactory

@JvmField
val pagerContent = p1.d_2(752839565, PagerContentFactory(1), false)

@JvmField
val screenContent = p1.d_2(232310798, PagerContentFactory(2), false)

@Composable
fun RenleRexContent(viewModel: RenleRexViewModel) {
    ScheduledShowsScreen(viewModel, screenContent)
}
