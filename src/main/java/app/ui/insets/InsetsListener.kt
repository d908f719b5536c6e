package app.ui.insets

/** An activity that lays its parts out for the window insets (see InsetsTarget). */
interface InsetsListener
