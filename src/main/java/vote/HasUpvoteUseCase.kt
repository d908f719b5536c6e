package vote

/** Tells whether a track has the member's up vote; the likes screen holds it and calls none of its members yet. */
class HasUpvoteUseCase
