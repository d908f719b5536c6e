package app.internal

import app.ui.insets.InsetsTarget

/**
 * Holds the parts of the main screen that lay themselves out for the window insets; the insets
 * listener hands each of them the insets in order. MainActivity creates it with kind 18.
 */
class MultiTaskHandler(val kind: Int) {
    var insetTargets: List<InsetsTarget> = emptyList()
}
