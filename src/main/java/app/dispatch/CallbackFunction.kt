/*
 * Wraps a no-argument callback as a one-argument function: kind 0 runs it and returns Unit, kind 1
 * requires a Provider argument and returns the callback's result, and any other kind returns that
 * result cast to Offset.
 */
package app.dispatch

import androidx.compose.ui.geometry.Offset
import app.data.Provider
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics

class CallbackFunction
    (
    val kind: Int,
    val callback:
            Function0<Any?>,
) : Function1<Any?, Any?> {

          override fun invoke(a: Any?): Any? {
                    return when (kind) {
                             0 -> {
                                  callback.invoke()
                                  Unit
                               }

                            1 -> {
                                   // The argument is only cast and checked; the callback still
                                   // runs without it.
                                   val req = a as Provider
                                   Intrinsics.checkNotNullParameter(req, "it")
                                  callback.invoke()
                                }

                             else -> {
                                  callback.invoke() as Offset
                               }
                    }
            }


}
