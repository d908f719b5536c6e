package datapreferences

import advertising.AdvertisingPartnerInfoLinkProvider
import android.app.Activity
import app.navhost.NavigationRef

/**
 * The data-preferences screens' navigation: the hosting activity, its navigation controller, and
 * the pages about the ad partners.
 */
class DataPreferencesNavigation(
    val activity: Activity?,
    val navController: NavigationRef,
    val advertisingPartnerInfoLinkProvider: AdvertisingPartnerInfoLinkProvider,
)
