package app.media

/** The media source that the account screen holds; it calls none of its members yet. */
class MediaRepository
