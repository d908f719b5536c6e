/*
 * Declares one way to create a Session for a given SessionRequest.
 */
package app.session

interface SessionProvider {
    fun createSession(sessionConfig: SessionRequest): Session
}
