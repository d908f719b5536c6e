package app.connectivitystate

import app.connectivity2.InternetConnectivityMonitor

/** The internet state, as the connectivity monitor sees it. */
class InternetStateProvider(val internetConnectivityMonitor: InternetConnectivityMonitor)
