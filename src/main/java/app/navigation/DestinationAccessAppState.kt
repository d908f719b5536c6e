package app.navigation

import app.billing.PassState
import app.connectivity2.ConnectivityMode

/**
 * This is a model representing the app state that is relevant for destination access.
 */
data class DestinationAccessAppState(
    val connectivityMode: ConnectivityMode,
    val premiumAccess: PassState?,
)
