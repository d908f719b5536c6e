package viewmodel

import app.connectivity2.InternetConnectivityMonitor

/** The network status that the connectivity bar's view model follows. */
class SessionController(val monitor: InternetConnectivityMonitor)
