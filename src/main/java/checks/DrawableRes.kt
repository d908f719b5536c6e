package checks

object DrawableRes {
    /**
     * Throws IllegalArgumentException when [condition] is false.
     */
    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }
}
