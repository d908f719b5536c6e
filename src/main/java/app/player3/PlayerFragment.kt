/*
 * Hosts the player controls. On attach it copies services from the fragment's component into the
 * PlayerControlsViewModel; on create it observes the model's UI state and schedule notice; once
 * the view exists it starts the model's three coroutine jobs. Injection has to happen in onAttach,
 * which the fragment lifecycle runs before onCreate subscribes. anchorContainer is also set in
 * onAttach because onCreate and updateForScheduleNotice read it. Schedule notices open a
 * ScheduleNoticeDialog only if a popup anchor exists at that moment, and hide it again on Hidden
 * or null.
 */
package app.player3

import android.content.Context
import android.os.Bundle
import android.view.View
import app.callbacks.FunctionObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.common.ScheduleNoticeProvider
import com.obrezo.jr.R
import app.model2.Hidden
import app.model2.ScheduleNotice
import app.model2.ScheduledEventNotifier
import app.model2.Shown
import kotlinx.coroutines.launch
import app.connectivity2.AppConnectivityModeManager
import viewbinding.viewBinding
import player.slide.PlayerSlideInfo
import app.player2.PlayerControlsLaunchBlock
import app.player2.PlayerControlsViewModel
import we.ScheduleNoticeDialog
import injection.FragmentComponentUtil

class PlayerFragment : Fragment(R.layout.fragment_player) {

    /**
     * Set in onAttach, and reading it earlier throws UninitializedPropertyAccessException. Its
     * anchor decides whether the schedule dialog may open.
     */
    lateinit var anchorContainer: PopupAnchorHolder

    /**
     * Holds the dialog opened by the last Shown notice, so that a later Hidden or null notice can
     * hide it. It is null when no dialog is stored.
     */
    var scheduleDialog: ScheduleNoticeDialog? = null

    /**
     * Created on first access, which happens in onAttach. The three producers fill ViewModelLazy's
     * store, factory and extras slots in that order.
     */
    private val viewModel: PlayerControlsViewModel by ViewModelLazy(
        PlayerControlsViewModel::class,
        PlayerViewModelProducer(this, 0),
        PlayerViewModelProducer(this, 2),
        PlayerViewModelProducer(this, 1)
    )

    val binding by viewBinding(FragmentPlayerBindingBinder.INSTANCE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        anchorContainer = FragmentComponentUtil.component(this).appComponent.anchorContainerProvider.get() as PopupAnchorHolder
        val component = FragmentComponentUtil.component(this)
        val model = viewModel
        model.playerManager = component.appComponent.playerManager()
        model.appSession = component.appSession()
        val appComponent = component.appComponent
        // Both provider results are cast, so objects of other types make attach throw
        // ClassCastException.
        model.scheduleNoticeProvider = ScheduleNoticeProvider(
            appComponent.downloadManagerProvider.get() as ScheduledEventNotifier,
            appComponent.libraryManagerProvider.get() as AppConnectivityModeManager
        )
        model.castConnectionManager = component.appComponent.castConnectionManager()
        model.appClock = component.appComponent.appClock()
        // Subscribe to slide info changes and hand over the current value, if any
        val slideInfoStream = component.appComponent.playerSlideInfoStream()
        model._playerSlideInfoStream = slideInfoStream
        slideInfoStream.addListener(model.playerSlideInfoObserver)
        // A null value leaves the observer to run first on the stream's next change.
        val slideInfo = model._playerSlideInfoStream.getValue() as PlayerSlideInfo?
        if (slideInfo != null) {
            model.playerSlideInfoObserver.onValueChanged(slideInfo)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Bound to the fragment's lifecycle rather than the view's, so LiveData delivers updates
        // only while the fragment is at least started.
        viewModel.uiState.observe(this, FunctionObserver(PlayerStateObserver(this), 19))
        viewModel.scheduleNotice.observe(this, FunctionObserver(::updateForScheduleNotice, 19))
        anchorContainer.onAnchorChanged = AnchorChangeAction(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val model = viewModel
        // Start the view model's three jobs in the view's scope, so each view runs one set
        viewLifecycleOwner.lifecycleScope.launch(block = PlayerControlsLaunchBlock(model, null, 0))
        viewLifecycleOwner.lifecycleScope.launch(block = PlayerControlsLaunchBlock(model, null, 1))
        viewLifecycleOwner.lifecycleScope.launch(block = PlayerControlsLaunchBlock(model, null, 2))
    }

    fun updateForScheduleNotice(scheduleNotice: ScheduleNotice?) {
        if (scheduleNotice is Shown) {
            // Opens only while an anchor is set
            if (anchorContainer.anchor != null) {
                scheduleDialog = ScheduleNoticeDialog().also { it.show(childFragmentManager, null) }
            }
            return
        }
        // Any notice other than Shown, Hidden or null throws NoWhenBranchMatchedException. Hidden
        // and null both fall through to hiding the dialog.
        if (scheduleNotice !is Hidden && scheduleNotice != null) {
            throw NoWhenBranchMatchedException()
        }
        // The ?. calls make this a no-op when no dialog is stored or its Dialog is null.
        scheduleDialog?.dialog?.hide()
        scheduleDialog = null
    }
}
