package http

import com.obrezo.framework.networking.errors.ErrorsTypeAdapter
import com.obrezo.framework.networking.errors.HttpResponseException
import okhttp3.Response

/** The HttpResponseException of an error [response] of [endpoint], with the field errors of its [body] when it holds them. */
fun createHttpResponseException(response: Response, body: String?, endpoint: String): HttpResponseException =
    HttpResponseException(response.code, endpoint, body?.let { runCatching { ErrorsTypeAdapter().fromJson(it) }.getOrNull() }, body)
