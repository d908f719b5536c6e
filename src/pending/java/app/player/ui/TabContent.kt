/*
 * Content chosen by kind. Kind 0 shows OverviewSection for index when composer.O accepts the flag
 * bits. Any other kind takes a list and draws, in the tab_control__indicator color, a modifier
 * built from the element at index.
 */
package app.player.ui

import com.obrezo.jr.R

class TabContent(
    val index: Int,
    val kind: Int
) : yx.c_2 {
  override fun a(o: Any?, o1: Any?, o2: Any?): Any {
    when (kind) {
      0 -> {
        val itemScope = o as h0.c_2
        val composer = o1 as h1.t_2
        val int = o2 as Int
        if (composer.O(int and 1, int and 17 != 16)) {
          OverviewSection(index, composer, 0)
        } else {
          composer.R()
        }
        return Unit
      }
      else -> {
        val list = o as List<*>
        val composer = o1 as h1.p_2
        o2 as Int

        // The element is read and cast directly, so an index outside the list throws.
        val firstTabPosition = list[index] as e1.y1_2
        val indicatorState = e1.a2_2(firstTabPosition, 0)
        val modifier = f0.d2_2.e(
            w1.k_2(indicatorState),
            2
        )
        val color = ua.s_2.h(composer, R.color.tab_control__indicator)
        e1.b2_2.a.a(modifier, 0f, color, composer, 0)
        return Unit
      }
    }
  }
}
