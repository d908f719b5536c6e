package app.media

/** The DI module of the networking bindings; its providers take it but read nothing from it. */
class NetworkModule
