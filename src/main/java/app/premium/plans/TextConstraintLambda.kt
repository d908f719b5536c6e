package app.premium.plans

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Kind 0 constrains a plan item to its parent; any other kind reports a failure to open
 * a Room database.
 */
class TextConstraintLambda(
  val constraintName: String?,
  val kind: Int,
) : Function1<Any?, Unit> {

  /**
   * In kind 0 the end inset is 9.5dp when a name is given, otherwise 0dp.
   */
  override fun invoke(p1: Any?): Unit = when (kind) {
    0 -> {
      val constrainTo = p1 as ConstrainScope
      constrainTo.end.linkTo(constrainTo.parent.end, if (constraintName != null) 9.5.dp else 0.dp)
    }

    else -> {
      // The cast throws ClassCastException if anything other than a Throwable is passed.
      val error = p1 as Throwable
      throw IllegalStateException(
        "Unable to open database '$constraintName'. Was a proper path / name used in Room's database builder?",
        error
      )
    }
  }
}
