package viewmodel

/** Something that is released when its owner is done with it. */
interface Disposable {
    fun dispose()
}
