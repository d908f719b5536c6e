package app.content

/** The content use case the premium screen holds; it calls none of its members yet. */
class ContentUseCase
