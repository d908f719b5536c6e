package app.storage2

/** The DI module of the core (storage, device, build) bindings; its providers take it but read nothing from it. */
class CoreModule
