package app.navhost

import androidx.navigation.NavController

/** The navigation controller that screens and navigators navigate through. */
typealias NavigationRef = NavController
