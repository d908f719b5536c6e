package auth

/**
 * An action on the credentials the device keeps for the app, run when the member signs out.
 */
interface CredentialStateAction {
    suspend fun execute()
}
