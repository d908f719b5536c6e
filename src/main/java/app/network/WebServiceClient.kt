package app.network

/**
 * The web service client injected into user-context view models.
 */
class WebServiceClient
