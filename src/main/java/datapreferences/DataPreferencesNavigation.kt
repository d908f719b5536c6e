package datapreferences

import android.app.Activity
import app.navhost.NavigationRef

/** The data-preferences screens' navigation: the hosting activity and its navigation controller. */
class DataPreferencesNavigation(
    val activity: Activity?,
    val navController: NavigationRef,
)
