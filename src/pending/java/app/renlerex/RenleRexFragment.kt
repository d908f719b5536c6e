/*
 * Shows the scheduled radio shows. It creates its view model lazily, fills that view model's
 * dependency fields in C, and in R wires the binding's date pager, list and panels to view-model
 * state. Every callback is a RenleRexCallback whose kind picks the behaviour. R starts with only
 * the loading panel visible; the eventsState observer switches panels afterwards, and the
 * errorState observer reports errors. R ends by asking the view model to act once authenticated,
 * passing navigation and the filter from renleRexFilter.
 */
package app.renlerex

import app.ui.content.DispatchLambda
import app.calendar.adapters.CalendarEventAdapter
import app.calendar.adapters.DatePagerSpacerAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.b_2
import androidx.lifecycle.j1_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.lazy.SwitchFunction
import com.obrezo.app.databinding.FragmentRadioShowsBinding
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexFilterParcelable
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import app.common2.TaskDispatcher
import dispatch.v4
import io.ListScrollListener
import app.log.TaggedLogger
import app.navigation3.ContentNavigation
import app.callbacks.FunctionObserver
import app.ui.settings.CreationExtrasProvider
import app.ui.settings.ProviderDispatch
import app.core4.ProxyHolder
import app.schedule.FilterAll
import app.schedule.RenleRexFilter
import app.schedule.RenleRexViewModel2
import app.belletix.ViewModelFactoryLambda
import analytics2.SessionDelegate
import viewbinding.viewBinding

open class RenleRexFragment : b_2(R.layout.fragment_radio_shows) {

    /**
     * Assigned in R before the eventsState observer is registered, so kind 4 callbacks find it
     * set. Reading it before R throws UninitializedPropertyAccessException.
     */
    lateinit var eventListAdapter: CalendarEventAdapter

    val logger = TaggedLogger("RenleRexFragment")

    /**
     * The owner lazy uses LazyThreadSafetyMode.NONE, so its first evaluation is unsynchronised.
     * That one owner is shared by both CreationExtrasProvider instances and the factory lambda
     * given to j1_2.
     */
    val viewModelLazy = run {
        val ownerProducer = ProviderDispatch(this, 25)
        val owner = lazy(LazyThreadSafetyMode.NONE, ProviderDispatch(ownerProducer, 26))
        j1_2(
            RenleRexViewModel2::class,
            CreationExtrasProvider(owner, 20),
            ViewModelFactoryLambda(2, this, owner),
            CreationExtrasProvider(owner, 21)
        )
    }

    /**
     * Binds through the shared FragmentRadioShowsBinder, so a layout missing any required view
     * throws NullPointerException naming that view.
     */
    val binding: FragmentRadioShowsBinding by viewBinding(this, FragmentRadioShowsBinder.binder)

    val viewModel: RenleRexViewModel2
        get() = viewModelLazy.value

    override fun C(context: Context) {
        super.C(context)
        // Hands the view model its dependencies from the activity component.
        val component = FragmentComponentUtil.component(this)
        val renleRexViewModel = viewModel
        val appComponent = component.appComponent
        renleRexViewModel.dispatchers = appComponent.dispatchers()
        renleRexViewModel.analytics = component.analytics()
        renleRexViewModel.sessionManager = appComponent.sessionManagerProvider.get()
        renleRexViewModel.deepLinkRouter = component.deepLinkRouter()
        renleRexViewModel.uiStateManager = appComponent.uiStateManagerProvider.get()
        renleRexViewModel.connectivity = appComponent.connectivity()
        renleRexViewModel.channelRepository = component.channelRepository()
        renleRexViewModel.styleProvider = component.styleProvider()
        // taskDispatcher, sessionDelegate, the ProxyHolder's use case and taggedHolder each wrap a
        // separate get() from the upcoming-events repository provider.
        renleRexViewModel.taskDispatcher =
            TaskDispatcher(appComponent.upcomingEventsRepositoryProvider.get())
        renleRexViewModel.sessionDelegate =
            SessionDelegate(appComponent.upcomingEventsRepositoryProvider.get())
        val belleTixSync = appComponent.belleTixSyncProvider.get()
        val upcomingEventsUseCase = SessionDelegate(appComponent.upcomingEventsRepositoryProvider.get())
        val proxyHolder = ProxyHolder()
        proxyHolder.belleTixManager = belleTixSync
        proxyHolder.getUpcomingEventsForDateUseCase = upcomingEventsUseCase
        renleRexViewModel.proxyHolder = proxyHolder
        renleRexViewModel.taggedHolder = v4(
            SessionDelegate(appComponent.upcomingEventsRepositoryProvider.get()),
            appComponent.channelUseCase()
        )
        renleRexViewModel.notificationSettings = component.notificationSettings()
        renleRexViewModel.userRepository = component.userRepository()
        renleRexViewModel.playerController = component.playerController()
        renleRexViewModel.premiumStatus = appComponent.premiumStatus()
        renleRexViewModel.remoteConfig = component.remoteConfig()
    }

    override fun S(bundle: Bundle?) {
        a0_3 = true
        // Registers a kind 0 callback, so each date picked in the date pager is handed to the view
        // model.
        binding.datePagerView.setDateSelectedListener(
            RenleRexCallback(this, 0)
        )
    }

    override fun R(
        view: View,
        bundle: Bundle?
    ) {
        val radioShowsBinding = binding

        // datePagerState is observed through a SwitchFunction over the binding, using the same u()
        // and FunctionObserver pattern as the events and error observers below.
        viewModel.datePagerState.e(
            u(), FunctionObserver(
                SwitchFunction(
                    radioShowsBinding,
                    20
                ), 7
            )
        )

        // This is the initial state before any events arrive: the list and empty panel are hidden
        // and only the loading panel shows. The kind 4 callback later switches panels.
        radioShowsBinding.datePagerView.visibility = View.GONE
        val upcomingShowsListView = radioShowsBinding.upcomingShowsListView
        upcomingShowsListView.visibility = View.GONE
        radioShowsBinding.emptyRelativeLayout.visibility = View.GONE
        radioShowsBinding.loadingRelativeLayout.visibility = View.VISIBLE

        // The date pager and the spacer adapter receive the same flag value.
        val alwaysCollapsed = r().getBoolean(R.bool.is_date_pager_always_collapsed)
        radioShowsBinding.datePagerView.setAlwaysCollapsed(alwaysCollapsed)

        // The adapter gets kinds 1, 2 and 3, which open a show or start view-model work for a
        // show.
        val adapter = CalendarEventAdapter(
            RenleRexCallback(this, 1),
            RenleRexCallback(this, 2),
            RenleRexCallback(this, 3)
        )
        adapter.c = 2
        adapter.a.e()
        eventListAdapter = adapter

        X()
        upcomingShowsListView.setLayoutManager(LinearLayoutManager(1))
        val spacerAdapter = DatePagerSpacerAdapter(alwaysCollapsed)
        upcomingShowsListView.setAdapter(
            td.g(
                arrayOf<u9.c0_2>(
                    spacerAdapter,
                    eventListAdapter
                )
            )
        )

        val drawable = p4.a_2.getDrawable(
            view.context,
            R.drawable.radio_show_divider
        )
        // The divider is added only when the drawable resolves; a null drawable leaves the list
        // without a divider.
        if (drawable != null) {
            val divider = u9.j(view.context)
            divider.a = drawable
            upcomingShowsListView.i(divider)
        }

        upcomingShowsListView.j(
            ListScrollListener(radioShowsBinding, 1)
        )

        // Kind 4 renders each events state, and kind 5 falls into RenleRexCallback's error branch,
        // which handles ErrorType values.
        viewModel.eventsState.e(
            u(), FunctionObserver(
                RenleRexCallback(this, 4), 7
            )
        )

        viewModel.errorState.e(
            u(), FunctionObserver(
                RenleRexCallback(this, 5), 7
            )
        )

        val authenticatedViewModel = viewModel
        val navigation = createNavigation()
        val filter = renleRexFilter
        // The filter is read once here and captured in the DispatchLambda together with the view
        // model.
        authenticatedViewModel.whenAuthenticated(
            navigation,
            DispatchLambda(20, authenticatedViewModel, filter)
        )
    }

    open fun createNavigation(): ContentNavigation =
        ContentNavigation(
            cb.f_2.n(this),
            R.id.renleRexNavigatorFragment
        )

    /**
     * Falls back to FilterAll when i is null or holds no RenleRexFilterParcelable under
     * FILTER_KEY. API 33 and later use the typed getParcelable; earlier versions use the
     * deprecated untyped overload.
     */
    open val renleRexFilter: RenleRexFilter
        get() {
            val args = i
            return (
                    if (Build.VERSION.SDK_INT >= 33) {
                        args?.getParcelable(
                            "FILTER_KEY",
                            RenleRexFilterParcelable::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        args?.getParcelable<RenleRexFilterParcelable>("FILTER_KEY")
                    }
                    )?.toFilter() ?: FilterAll
        }

    companion object
}
