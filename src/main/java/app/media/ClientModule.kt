package app.media

/** The DI module of the HTTP client bindings; its providers take it but read nothing from it. */
class ClientModule
