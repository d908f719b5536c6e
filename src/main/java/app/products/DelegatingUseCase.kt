package app.products

/** A use case that hands its work to [delegate], a repository the caller knows the type of. */
class DelegatingUseCase(val delegate: Any)
