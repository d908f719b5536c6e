package app.quality

/** A subtitle or caption choice that the settings screen holds; it calls none of its members yet. */
class SubtitlePreference
