package app.ui.insets

/** An activity that holds the app toolbar the screens attach their views to. */
interface ToolbarHost
