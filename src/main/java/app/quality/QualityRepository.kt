package app.quality

/** The quality settings source that the settings screens hold; they call none of its members yet. */
class QualityRepository
