// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// ip.b_2: a set of executors; d picks one for a task, whose g runs a named job on it.
package ip

import java.util.concurrent.Executor

class b_2(@JvmField val a: Executor) {
    fun d(callbackExecutor: Executor, executor: Executor, name: String): Task = Task(executor)

    class Task(private val executor: Executor) {
        fun g(label: String, job: Runnable) {
            executor.execute(job)
        }
    }
}
