/*
 * Runs a constraint layout's content block: it writes the trigger state, resets the scope, re-runs
 * content, and schedules onDone after composition when the scope's helper hash changed.
 */
package app.premium.plans

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.constraintlayout.compose.ConstraintLayoutScope

class PlanContentLambda(
  val trigger: MutableState<Unit>,
  val layoutScope: ConstraintLayoutScope,
  val content: @Composable ConstraintLayoutScope.() -> Unit,
  val onDone: () -> Unit,
  // Every kind runs the same content.
  val kind: Int,
) {
  @Composable
  operator fun invoke() {
    trigger.value = Unit
    // Read before reset, so the comparison is against the previous run.
    val prevToken = layoutScope.helpersHashCode
    layoutScope.reset()
    layoutScope.content()
    if (layoutScope.helpersHashCode != prevToken) {
      SideEffect(onDone)
    }
  }

}
