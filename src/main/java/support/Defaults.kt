package support

object Defaults {
    /** The default parallelism: one job per available processor. */
    fun instance(): Int = Runtime.getRuntime().availableProcessors()
}
