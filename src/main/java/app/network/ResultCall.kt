/*
 * Lets service methods be declared as Call<Result<T>>. The factory accepts only that shape and has
 * Retrofit convert bodies to T. ResultCall wraps the real Call so that execute and enqueue hand
 * back a Result, and the other Call members go straight to the wrapped call.
 */
package app.network

import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.squareup.moshi.Moshi
import http.createHttpResponseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets ApiService methods return [Result]: a successful response is Success(body), an error response
 * Failure(HttpResponseException), a transport error Failure(error).
 */
class ResultCallAdapterFactory(private val moshi: Moshi) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other factories for any return type that is not a
        // parameterized Call.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val result = getParameterUpperBound(0, returnType)
        // The inner type must be a parameterized Result, e.g. Call<Result<User>>; a raw Result is
        // declined.
        if (result !is ParameterizedType || getRawType(result) != Result::class.java) return null
        return object : CallAdapter<Any?, Call<Result<Any?>>> {
            /**
             * Retrofit converts the body to the Result's argument, e.g. User for
             * Call<Result<User>>.
             */
            override fun responseType() = getParameterUpperBound(0, result)
            override fun adapt(call: Call<Any?>): Call<Result<Any?>> = ResultCall(call, moshi)
        }
    }
}

/** Wraps [call]; every outcome reaches the callback's onResponse as a [Result]. */
@Suppress("UNCHECKED_CAST")
class ResultCall(private val call: Call<Any?>, val moshi: Moshi) : Call<Result<Any?>> by (call as Call<Result<Any?>>) {
    /**
     * Every HTTP response becomes a successful Retrofit response. A non-2xx status is carried
     * inside it as a Failure built from the raw response, the error body text and this request's
     * URL.
     */
    private fun wrap(response: Response<Any?>): Response<Result<Any?>> = Response.success(
        if (response.isSuccessful) Success(response.body())
        else Failure(createHttpResponseException(response.raw(), response.errorBody()?.string(), request().url.toString()))
    )

    override fun execute(): Response<Result<Any?>> = wrap(call.execute())

    /**
     * Cloning keeps the wrapper, so a cloned call still yields a Result.
     */
    override fun clone(): Call<Result<Any?>> = ResultCall(call.clone(), moshi)

    override fun enqueue(callback: Callback<Result<Any?>>) = call.enqueue(object : Callback<Any?> {
        override fun onResponse(c: Call<Any?>, response: Response<Any?>) = callback.onResponse(this@ResultCall, wrap(response))
        // Transport errors also arrive through onResponse, as a Failure, so this callback's
        // onFailure is never called.
        override fun onFailure(c: Call<Any?>, t: Throwable) = callback.onResponse(this@ResultCall, Response.success(Failure(t)))
    })
}
