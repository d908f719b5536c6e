package app.quality

/** A quality choice that the settings screens hold; they call none of its members yet. */
class QualityPreference
