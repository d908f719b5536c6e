package com.obrezo.framework.networking.errors

import java.io.IOException

/**
 * A network request that was not made because the app is in offline mode.
 */
class NetworkingBlockedInOfflineModeException : IOException("Networking is blocked in offline mode")
