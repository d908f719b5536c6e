package app.ui.controller

import androidx.fragment.app.Fragment

/** A pending visibility change of a fragment's view: the state it ends in. */
class ComposableBlocks(val host: Fragment, val blockVisibility: ViewState)
