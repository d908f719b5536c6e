/*
 * Holds the collaborators of the parallel-streaming dialog as lateinit fields, which the dialog
 * assigns after it gets the view model. Reading any of them before it is set throws
 * UninitializedPropertyAccessException.
 */
package parallelstreaming

import analytics.CrashlyticsLogger
import androidx.lifecycle.ViewModel
import app.user.UserContextManager
import fragmentutil.ParallelStreamingNavigation
import playbackusecases.ParallelStreamingUseCase
import playsession.AnalyticsHub

/** The parallel-streaming dialog's state: its collaborators, set by the dialog. */
class ParallelStreamingFragmentViewModel : ViewModel() {
    lateinit var playbackState: AnalyticsHub
    lateinit var settings: UserContextManager
    lateinit var logger: CrashlyticsLogger
    lateinit var parallelStreamingUseCase: ParallelStreamingUseCase
    lateinit var navigation: ParallelStreamingNavigation
}
