package app.quality

/** A language choice that the settings screen holds; it calls none of its members yet. */
class LanguagePreference
