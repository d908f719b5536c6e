/*
 * Wraps one of several function types as a LiveData Observer. Each constructor stores the function
 * and records a kind number chosen by the function's type and the type of the extra marker
 * parameter. onChanged calls the function with every value it receives. Equality and hashing go
 * only through getFunctionDelegate, so the kind takes no part in comparisons.
 */
package app.detail

import app.ui.content.DispatchLambda
import app.ui.content.DispatchingFunction
import androidx.lifecycle.Observer
import app.dispatch.ActionDispatcher
import app.ui.lazy.SwitchFunction
import app.belletix.BelleTixHandler
import kotlin.jvm.internal.FunctionAdapter
import app.ui.callbacks2.CallbackDispatcher
import app.channels2.LambdaDispatcher

/**
 * Observer that forwards each value to a wrapped function and compares by that function.
 * The unused second constructor parameter only selects the [kind].
 */
class FunctionObserver : Observer<Any?>, FunctionAdapter {
    /**
     * Set to one of 0 to 18 by the constructor used; the numbers do not follow declaration order,
     * as ActionDispatcher gets 8 while SwitchFunction gets 6.
     */
    @JvmField
    val kind: Int

    @JvmField
    val function: Function1<*, *>

    constructor(function: DispatchLambda) {
        kind = 0
        this.function = function
    }

    /**
     * The marker's value is never read; only its type selects this overload.
     */
    constructor(function: DispatchLambda, marker: Byte) {
        kind = 1
        this.function = function
    }

    constructor(function: DispatchLambda, marker: Char) {
        kind = 2
        this.function = function
    }

    constructor(function: DispatchLambda, marker: Int) {
        kind = 3
        this.function = function
    }

    constructor(function: DispatchLambda, marker: Short) {
        kind = 4
        this.function = function
    }

    constructor(function: DispatchingFunction) {
        kind = 5
        this.function = function
    }

    constructor(function: ActionDispatcher) {
        kind = 8
        this.function = function
    }

    constructor(function: SwitchFunction) {
        kind = 6
        this.function = function
    }

    constructor(function: SwitchFunction, marker: Byte) {
        kind = 7
        this.function = function
    }

    constructor(function: SwitchFunction, marker: Char) {
        kind = 9
        this.function = function
    }

    constructor(function: BelleTixHandler) {
        kind = 15
        this.function = function
    }

    constructor(function: CallbackDispatcher) {
        kind = 10
        this.function = function
    }

    constructor(function: CallbackDispatcher, marker: Byte) {
        kind = 11
        this.function = function
    }

    constructor(function: CallbackDispatcher, marker: Char) {
        kind = 12
        this.function = function
    }

    constructor(function: CallbackDispatcher, marker: Int) {
        kind = 13
        this.function = function
    }

    constructor(function: CallbackDispatcher, marker: Short) {
        kind = 14
        this.function = function
    }

    constructor(function: LambdaDispatcher) {
        kind = 16
        this.function = function
    }

    constructor(function: LambdaDispatcher, marker: Byte) {
        kind = 17
        this.function = function
    }

    constructor(function: LambdaDispatcher, marker: Char) {
        kind = 18
        this.function = function
    }

    /**
     * The cast is unchecked, so if the function cannot accept the value's type, the failure
     * surfaces from invoke.
     */
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (function as Function1<Any?, Any?>).invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal. Two
     * FunctionObservers wrapping the same function with different markers are therefore equal.
     */
    override fun equals(other: Any?): Boolean =
        (other is Observer<*>) && (other is FunctionAdapter) && (getFunctionDelegate() == other.getFunctionDelegate())

    /**
     * The hash comes from the same delegate as equals, so equal observers hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
