/*
 * Hosts a Compose screen backed by a ComposeScreenViewModel that is resolved lazily through
 * viewModelLazy, whose producers are built in init. C copies services from the fragment's
 * injection component into the view model. F returns a compose view whose content is a
 * ScreenContentLambda bound to this fragment. R registers an events observer, gives the view model
 * one navigation object, and only then calls start, so start runs after the view model's fields
 * and navigation are assigned.
 */
package app.belletix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.b_2
import androidx.lifecycle.j1_2
import app.detail.FunctionObserver
import app.common.ChannelFactory
import app.showlist.ComposeScreenViewModel
import app.ui.settings.OwnerStoreLambda
import app.ui.settings.ProducerLambda
import app.ui.lazy.SwitchFunction
import p1.ComposableBlock
import app.util3.ComposeViewFactory
import xm.SettingsReader
import injection.FragmentComponentUtil
import app.navigation3.MixShowsNavigation

/**
 * Every method reaches the view model through viewModel(), which reads viewModelLazy.value.
 */
class ComposeHostFragment : b_2() {
    @JvmField
    val viewModelLazy: j1_2<ComposeScreenViewModel>

    init {
        val ownerProducer = ProducerLambda(this, 22)
        // The owner lazy is unsynchronized, so it must be first read from one thread; the store
        // and extras producers share this one owner.
        val owner = lazy(LazyThreadSafetyMode.NONE, ProducerLambda(ownerProducer, 23))
        val viewModelClass = ComposeScreenViewModel::class
        val storeProducer = OwnerStoreLambda(owner, 18)
        val extrasProducer = OwnerStoreLambda(owner, 19)
        // Case 0 returns the owner's c() when the owner is a p_2 and that call is non-null,
        // otherwise this fragment's c().
        val factoryProducer = ViewModelFactoryLambda(0, this, owner)
        viewModelLazy = j1_2(viewModelClass, storeProducer, factoryProducer, extrasProducer)
    }

    /**
     * Reading the view model here triggers the lazy producers on first access; the services are
     * set here so that start in R can use them.
     */
    override fun C(context: Context) {
        super.C(context)
        val component = FragmentComponentUtil.component(this)
        val screenViewModel = viewModel()
        screenViewModel.dispatchers = component.dispatchers()
        screenViewModel.userRepository = component.userRepository()
        screenViewModel.analytics = component.analytics()
        screenViewModel.remoteConfig = component.remoteConfig()
        val appComponent = component.appComponent
        screenViewModel.connectivityMonitor = appComponent.connectivityMonitor()
        // A new SettingsReader is built on each call, over the store that the provider returns.
        screenViewModel.settingsReader = SettingsReader(appComponent.settingsStoreProvider.get(), 1)
    }

    override fun F(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val content = ScreenContentLambda(this, 2)
        return ComposeViewFactory.createComposeView(this, ComposableBlock(414535836, content, true))
    }

    override fun R(view: View, bundle: Bundle?) {
        val events = viewModel().events
        val lifecycleOwner = u()
        val callback = SwitchFunction(this, 11)
        // The events callback is a SwitchFunction bound to this fragment, registered with u() as
        // the owner.
        events.e(lifecycleOwner, FunctionObserver(callback, 0.toByte()))
        val screenViewModel = viewModel()
        // One MixShowsNavigation instance is assigned to both navigation and detailNavigation, so
        // both fields refer to the same object.
        val navController = MixShowsNavigation(ChannelFactory.testCommon(this))
        screenViewModel.navigation = navController
        screenViewModel.detailNavigation = navController
        // This comes last, after the observer and navigation are in place.
        viewModel().start()
    }

    fun viewModel(): ComposeScreenViewModel {
        return viewModelLazy.value
    }
}
