package app.injection

/** The DI module of the offline-listening bindings; its providers take it but read nothing from it. */
class OfflineModule
