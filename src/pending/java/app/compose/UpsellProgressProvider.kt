/*
 * Supplies one value on demand, chosen by kind. Kind 0 measures how much of the viewport lies
 * below the visible upsell grid item. Kind 1 wraps value and a function in a PageState. Any other
 * kind reads value from a held ScrollState's content. The two-argument constructor sets kind 1;
 * the three-argument constructor takes kind as given.
 */
package app.compose

import grid.GridItemInfo
import grid.GridState

import holders.StateHolder

import paging.PageState

import scrolling.ScrollState

class UpsellProgressProvider : () -> Any? {
    val kind: Int
    val value: Int
    val target: Any?

    constructor(value: Int, target: () -> Any?) {
        kind = 1
        this.value = value
        this.target = target
    }

    constructor(target: Any?, value: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.value = value
    }

    override fun invoke(): Any? {
        when (kind) {
            // Offset and size keep only their low 32 bits. For example, value 1000, offset 600 and
            // size 300 give 100/1000 = 0.1. An offset of 1200 clamps to 0. A value of 0 gives
            // 0f/0, which is NaN.
            0 -> {
                // Share of the viewport height left after the visible "upsell" item; 1 when it is not visible.
                val upsellItem = ((target as GridState).layoutInfo().visibleItems as Iterable<*>)
                    .firstOrNull { (it as GridItemInfo).key == "upsell" } as GridItemInfo?
                return if (upsellItem != null) {
                    (value - ((upsellItem.offset and 0xffffffffL).toInt() + (upsellItem.size and 0xffffffffL).toInt()))
                        .coerceIn(0, value).toFloat() / value
                } else {
                    1.0f
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as () -> Any?
                return PageState(value, 0.0f, function)
            }
            else -> return ((target as StateHolder).state as ScrollState).content.valueAt(value)
        }
    }
}
