package viewmodel

/** Something that is let go of when its owner is cleared. */
interface Disposable {
    fun dispose()
}
