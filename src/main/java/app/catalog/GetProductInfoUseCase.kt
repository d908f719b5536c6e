package app.catalog

/** Gets the product info through [delegate], the product info repository. */
class GetProductInfoUseCase(val delegate: Any)
