package app.connectivity2

/** The internet connectivity monitor that the main view model keeps. */
class ConnectivityMonitorHolder(val monitor: InternetConnectivityMonitor)
