/*
 * Fragment hosting the Compose styles screen. On attach it wires dependencies into a
 * StylesViewModel, and it renders StylesScreen. On view creation it picks navigation from a
 * ShowsContext argument, logs a screen-open event and restarts loading. onAttach must run before
 * onViewCreated, which uses sendScreenOpenedAnalyticsUseCase.
 */
package app.compose2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import injection.FragmentComponentUtil
import app.log.TaggedLogger
import app.navigation.StylesNavigation
import app.selection.ChannelSelector
import app.styles.ShowsContext
import app.styles.StylesLoading
import app.styles.StylesViewModel
import app.ui.compose.createComposeView
import app.ui.util.getChannelFilterParent
import kotlinx.coroutines.launch

class StylesFragment : Fragment() {

    val logger = TaggedLogger(tag = "StylesFragment")

    val viewModel: StylesViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = FragmentComponentUtil.component(this)

        // Reassigned on every attach, so a view model that outlives the fragment gets fresh
        // instances each time.
        viewModel.channelSelector = ChannelSelector(component.appComponent.channelRepositoryProvider.get())
        viewModel.sendScreenOpenedAnalyticsUseCase = component.sendScreenOpenedAnalyticsUseCase()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView {
            StylesScreen(viewModel = viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observation is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner, { logger.getLazyMessage { it } })

        // API 33 and above use the typed getSerializable, while older versions cast and get null
        // on a wrong type. Missing arguments, a missing key or a wrong type all fall back to
        // CHANNELS.
        val stylesContext = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getSerializable(STYLES_CONTEXT_KEY, ShowsContext::class.java)
            else {
                @Suppress("DEPRECATION", "UNCHECKED_CAST")
                bundle.getSerializable(STYLES_CONTEXT_KEY) as? ShowsContext
            }
        } ?: ShowsContext.CHANNELS

        // The when covers each of the three ShowsContext values. Each maps to its own navigation
        // built from the channel filter parent.
        viewModel.styleNavigation = when (stylesContext) {
            ShowsContext.CHANNELS -> StylesNavigation.ViewChannel(getChannelFilterParent())
            ShowsContext.VOD -> StylesNavigation.ViewVod(getChannelFilterParent())
            ShowsContext.EPGS -> StylesNavigation.ViewEpgs(getChannelFilterParent())
        }

        viewModel.sendScreenOpenedAnalyticsUseCase.logScreenEvent("Open_Screen", "Styles")

        // restart loading, cancelling a load that is still running
        viewModel.screenState.value = StylesLoading
        // The job runs in viewModelScope and outlives the view. Cancelling the previous load first
        // stops two loads from running together when the view is created again.
        viewModel.loadJob?.cancel()
        viewModel.loadJob = viewModel.viewModelScope.launch {
            viewModel.loadStyles()
        }
    }

    companion object {
        private const val STYLES_CONTEXT_KEY = "STYLES_CONTEXT_KEY"
    }
}
