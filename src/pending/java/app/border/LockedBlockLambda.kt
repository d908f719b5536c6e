/*
 * Runs a wrapped suspend block under a PlaybackManager's mutex, after a LockOwner for the caller's
 * context has been claimed on that manager. invokeSuspend is a three-state machine. State 0 builds
 * the owner, claims it and hands the mutex to f. State 1 resumes after that call, and state 2
 * resumes after the block itself suspended. Whether the block returns or throws, currentOwner is
 * cleared only while it still holds this owner, and mutex.d(null) runs before the result or error
 * leaves.
 */
package app.border

class LockedBlockLambda(
    val registry: Registry,
    val slot: PlaybackManager,
    function: Function2<Any?, Any?, Any?>,
    val argument: Any?,
    completion: ox.a_2?
) : qx.i_2(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Throws ClassCastException unless the function is a qx.i_2.
     */
    val block: qx.i_2 = function as qx.i_2

    /**
     * These fields carry locals across suspension, and their meaning depends on state. In state 1,
     * saved is the block, holder the manager and savedArgument the argument. In state 2, saved is
     * the manager. In both states, receiver is the owner.
     */
    var lock: sy.a_2? = null
    var saved: Any? = null
    var savedArgument: Any? = null
    var holder: PlaybackManager? = null
    var state: Int = 0
    var receiver: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: ox.a_2): ox.a_2 {
        val lambda = LockedBlockLambda(registry, slot, block as Function2<Any?, Any?, Any?>, argument, completion)
        // receiver first holds invoke's first argument, which state 0 reads and then replaces with
        // the owner.
        lambda.receiver = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as ox.a_2) as LockedBlockLambda).invokeSuspend(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = px.a_2.COROUTINE_SUSPENDED
        var outcome = result
        // This is captured before the when statement, because the steps below overwrite state.
        val resumedAfterBlock = state == 2
        val manager: PlaybackManager
        val mutex: sy.a_2
        val owner: LockOwner
        var function: Any? = null
        var functionArgument: Any? = null
        when (state) {
            0 -> {
                kx.n_2.b(outcome)
                // The element found under jy.a0_2.b must be non-null and a jy.k1_2, or the !! or
                // the cast throws before anything is claimed.
                val element = (receiver as jy.d0_2).n().get(jy.a0_2.b)
                val job = element!! as jy.k1_2
                owner = LockOwner(registry, job)
                manager = slot
                PlaybackManager.claim(manager, owner)
                val mutexImpl = manager.mutex
                receiver = owner
                lock = mutexImpl
                saved = block
                functionArgument = argument
                savedArgument = functionArgument
                holder = manager
                state = 1
                if (mutexImpl.f(this) === suspended) return suspended
                mutex = mutexImpl
                function = block
            }
            1 -> {
                manager = holder!!
                functionArgument = savedArgument
                function = saved as Function2<Any?, Any?, Any?>
                mutex = lock!!
                owner = receiver as LockOwner
                kx.n_2.b(outcome)
            }
            2 -> {
                manager = saved as PlaybackManager
                mutex = lock!!
                owner = receiver as LockOwner
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Runs the block while the mutex is held; the owner slot is cleared and the mutex unlocked afterwards
        try {
            if (resumedAfterBlock) {
                kx.n_2.b(outcome)
            } else {
                receiver = owner
                lock = mutex
                saved = manager
                // State 2 reads only receiver, lock and saved, so the argument and holder slots
                // are dropped.
                savedArgument = null
                holder = null
                state = 2
                val returned = (function as Function2<Any?, Any?, Any?>).invoke(functionArgument, this)
                if (returned === suspended) return suspended
                outcome = returned
            }
        } catch (error: Throwable) {
            try {
                val current = manager.currentOwner
                // Retries only while the slot still holds this owner. It stops once the slot is
                // cleared or holds a different owner, so another owner's claim is left in place.
                while (!current.compareAndSet(owner, null) && current.get() === owner) {
                }
                throw error
            } catch (rethrown: Throwable) {
                // The error from the block passes through here, so the mutex is released on the
                // failure path too.
                mutex.d(null)
                throw rethrown
            }
        }

        try {
            val current = manager.currentOwner
            while (!current.compareAndSet(owner, null) && current.get() === owner) {
            }
        } catch (error: Throwable) {
            mutex.d(null)
            throw error
        }
        // On the normal path, the release happens after the owner slot has been cleared.
        mutex.d(null)
        return outcome
    }

}
