package app.follow

import app.resolve.Result

/** Follows and unfollows items of type [T] for an account on the service. */
interface FollowedItemsRemoteSource<T> {
    suspend fun follow(accountId: Long, playlist: T): Result<Unit>

    suspend fun unfollow(accountId: Long, playlist: T): Result<Unit>
}
