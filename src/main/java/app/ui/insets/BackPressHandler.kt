package app.ui.insets

/** An activity that handles back presses itself, through its back dispatcher. */
interface BackPressHandler
