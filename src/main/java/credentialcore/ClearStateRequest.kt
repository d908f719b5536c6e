package credentialcore

/**
 * A request to a credential provider to forget the app's sign-in state.
 */
class ClearStateRequest
