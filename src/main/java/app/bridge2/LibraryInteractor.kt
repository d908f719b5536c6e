package app.bridge2

import app.connectivity2.AppConnectivityModeManager

/** The connectivity mode, as the graph hands it out (AppComponent.libraryInteractor()); nothing reads it yet. */
class LibraryInteractor(val connectivityModeManager: AppConnectivityModeManager, val kind: Int)
