/*
 * Looks up one of four qualified Executor bindings from a container and returns it wrapped as a
 * coroutine dispatcher. The companion holds shared instances for indices 0 to 4.
 */
package app.util3

import kotlinx.coroutines.asCoroutineDispatcher
import zu.Qualified
import java.util.concurrent.Executor

class ExecutorComponentFactory(
    @JvmField val index: Int
) : zu.d_2 {
    companion object {
        @JvmField
        val defaultExecutorFactory = ExecutorComponentFactory(0)
        @JvmField
        val firstExecutorFactory = ExecutorComponentFactory(1)
        @JvmField
        val secondExecutorFactory = ExecutorComponentFactory(2)
        @JvmField
        val thirdExecutorFactory = ExecutorComponentFactory(3)
        @JvmField
        val fourthExecutorFactory = ExecutorComponentFactory(4)
    }

    override fun c(container: androidx.lifecycle.b_2): Any? {
        // Indices other than 1, 2 or 3, including 0 and 4, use the vu.d_2 qualifier, so those two
        // instances resolve the same executor.
        val executor = when (index) {
            1 -> container.a(Qualified(vu.a_2::class.java, Executor::class.java))
            2 -> container.a(Qualified(vu.c_2::class.java, Executor::class.java))
            3 -> container.a(Qualified(vu.b_2::class.java, Executor::class.java))
            else -> container.a(Qualified(vu.d_2::class.java, Executor::class.java))
        } as Executor
        return executor.asCoroutineDispatcher()
    }
}
