package app.util3

import app.resolve.ResultPage
import retrofit2.Response

/** Moved out of the waiting MiscUtils.kt bag, where it stood as a top-level function; callers call it on MiscUtils. */
object MiscUtils {
    /**
     * A missing or non-numeric header gives null for that field. A null body throws
     * IllegalArgumentException.
     */
    fun <T> toResultPage(response: Response<T>): ResultPage<T> {
        val headers = response.headers()
        return ResultPage(
            headers["Paginate-Page"]?.toLongOrNull(),
            headers["Paginate-Pages"]?.toLongOrNull(),
            headers["Paginate-PerPage"]?.toLongOrNull(),
            headers["Paginate-Records"]?.toLongOrNull(),
            response.body() ?: throw IllegalArgumentException("Tried to .resultPageify an unsuccessful response")
        )
    }
}
