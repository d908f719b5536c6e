/*
 * Puts the graph's modules and the application together into one AppComponent. Each call to invoke
 * builds a new component from new module objects, so no graph is shared between two calls.
 */
package app.di

import app.injection.OfflineModule
import app.injection.PlaybackModule
import app.media.ClientModule
import app.media.NetworkModule
import app.storage2.CoreModule
import com.obrezo.app.ObreZoApplication
import oo.SwitchingModule
import ov.FeatureModule
import ov.ServiceModule
import ow.DataModule

/**
 * Builds the application's dependency graph from its modules and [application] (the role that
 * FunctionDispatcher case 28 holds among its others).
 */
class AppComponentBuilder(private val application: ObreZoApplication) {

    /**
     * The arguments are positional, so their order must match AppComponent's constructor
     * parameters, with the application last. Moving one or adding a module means changing both
     * together. SwitchingModule, FeatureModule, ServiceModule and DataModule are each built
     * several times, each time with its own number.
     */
    operator fun invoke(): AppComponent = AppComponent(
        SwitchingModule(27),
        FeatureModule(4),
        FeatureModule(5),
        ServiceModule(5),
        DataModule(5),
        ServiceModule(6),
        DataModule(6),
        SwitchingModule(7),
        FeatureModule(7),
        ServiceModule(7),
        DataModule(7),
        SwitchingModule(9),
        FeatureModule(9),
        OfflineModule(),
        DataModule(9),
        SwitchingModule(10),
        FeatureModule(10),
        PlaybackModule(),
        FeatureModule(11),
        ServiceModule(12),
        ServiceModule(10),
        DataModule(12),
        FeatureModule(13),
        ServiceModule(13),
        DataModule(13),
        FeatureModule(14),
        SwitchingModule(15),
        ServiceModule(15),
        SwitchingModule(16),
        FeatureModule(16),
        CoreModule(),
        SwitchingModule(17),
        ClientModule(),
        NetworkModule(),
        SwitchingModule(24),
        application
    )
}
