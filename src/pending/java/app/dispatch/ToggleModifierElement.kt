/*
 * Describes a toggle modifier by four values: source, style, enabled and selected. f builds a new
 * ToggleModifierNode from them, g writes the same values into an existing node, and equals and
 * hashCode compare them. f and g pass null in the same four argument positions, so creation and
 * update send identical arguments.
 */
package app.dispatch

import app.hashing.HashCodes
import kotlin.jvm.internal.Intrinsics

internal class ToggleModifierElement
    (
    val source: Interaction,
    val style: Indication,
    val enabled: Boolean,
    val selected: Boolean,
) : w2.w0_2() {

         override fun f(): w1.o_2 {
                       return ToggleModifierNode(
                                             null,
                                                 null,
                                                  style,
                                              source,
                                              null,
                                             null,
                                             enabled,
                                              selected
                                            )
                     }

          override fun g(node: w1.o_2) {
              val toggleModifierNode = node as ToggleModifierNode

                  toggleModifierNode.update(
                                          null,
                                                    null,
                                          style,
                                          source,
                                          null,
                                           null,
                                           enabled,
                                           selected,
                                        )

            }

          // style is compared by identity while source goes through areEqual, so two distinct but
          // equal style objects make the elements unequal.
          override fun equals(other: Any?): Boolean {
                   if (this !== other) {
                           if (other is ToggleModifierElement) {
                                   if (Intrinsics.areEqual(source, other.source) &&
                                          style === other.style &&
                                         enabled == other.enabled &&
                                         selected == other.selected) {
                                           return true
                                   }
                           }
                           return false
                   }
                   return true
            }

          override fun hashCode(): Int {
                   val key = source.hashCode() * 31
                 // Every value used by equals feeds the hash, so equal elements hash alike. The
                 // source hash times 31 plus the style hash is multiplied by 961, then enabled is
                 // mixed with 31 and selected with 29791; 961 and 29791 are 31 squared and cubed.
                 return HashCodes.mix(HashCodes.mix((style.hashCode() + key) * 961, 31, enabled), 29791, selected)
            }





}
