package app.credentials

/**
 * One kind of credential a sign-in request asks the credential providers for.
 */
abstract class CredentialEntryOption
