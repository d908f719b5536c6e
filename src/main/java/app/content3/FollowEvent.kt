package app.content3

/**
 * What following or unfollowing a content ended in (see Success and Failure).
 */
interface FollowEvent
