package app.toolbar.provider

/**
 * What a screen's view model hands the toolbar when the screen comes up.
 */
interface OnToolbarUpdate
