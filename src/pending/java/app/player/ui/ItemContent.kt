/*
 * Shows a ViewAllRow for kind, with the state's count and onClick, when composer.O accepts the
 * flag bits, and otherwise calls composer.R().
 */
package app.player.ui

import app.search3.ItemState

class ItemContent(
    val kind: Int,
    val state: ItemState,
    val onClick: () -> Unit
) : yx.c_2 {
  override fun a(o: Any?, o1: Any?, o2: Any?): Any {
    val itemScope = o as h0.c_2
    val composer = o1 as h1.t_2
    val int = o2 as Int
    if (composer.O(int and 1, int and 17 != 16)) {
      ViewAllRow(kind, state.count, onClick, composer, 0)
    } else {
      composer.R()
    }
    return Unit
  }
}
