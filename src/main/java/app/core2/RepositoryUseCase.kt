package app.core2

/** A use case over the repository it is handed after construction. */
class RepositoryUseCase {
    var repository: Any? = null
}
