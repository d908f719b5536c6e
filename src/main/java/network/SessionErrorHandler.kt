package network

import api.StateHolder
import app.network.ErrorInterceptor
import com.squareup.moshi.Moshi

/** The API client's error interceptor, built with the JSON reader and the member's session state. */
class SessionErrorHandler(
    val moshi: Moshi,
    val stateHolder: StateHolder
) : ErrorInterceptor()
