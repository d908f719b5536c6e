/*
 * Makes the base pool usable across threads: acquire and release each run the inherited logic
 * inside one private lock, so those calls never interleave.
 */
package app.pool

class SynchronizedPool(maxPoolSize: Int) : app.pool.base.ChannelFilterKeyRow(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
