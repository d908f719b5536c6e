package app.ui.controller

/** The activity that hosts the screens and their navigators (MainActivity). */
typealias HostActivity = androidx.fragment.app.FragmentActivity
