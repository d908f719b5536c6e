package com.obrezo.framework.infrastructure.connectivity

import java.io.IOException

/** A call failed because the device has no internet connection. */
class InternetDisconnectedException(message: String) : IOException(message)
