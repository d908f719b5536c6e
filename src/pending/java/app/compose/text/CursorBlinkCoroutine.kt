package app.compose.text

import app.dispatch.n2_2
import app.dispatch.w1_2
import h1.b1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Press handler: starts the press work in [scope] and, once the press ends,
 * reports to [textState] whether it was released.
 */
fun CursorBlinkCoroutine(
    scope: CoroutineScope,
    textState: b1_2,
): suspend w1_2.(c2.b_2) -> Unit = { offset ->
    scope.launch(block = n2_2(textState, offset, null, 3))
    val released = g()
    scope.launch(block = PressReleaseTask(textState, released, null))
}
