package app.search3

/** The kinds of image a show has. */
enum class ShowImageType

/** One image of a show. */
class ShowImage
