package app.likes

/** The likes screen before its favorites are loaded. */
object LoadingState : LikesState
