package app.connectivity

import app.connectivity2.ConnectivityDefaults
import app.connectivity2.ConnectivityMode

/** The connectivity mode a screen assumes until the first mode is known: no internet. */
val DefaultMode: ConnectivityMode = ConnectivityDefaults.noInternet
