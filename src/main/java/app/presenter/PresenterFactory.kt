package app.presenter

/** The DI module of the activity's share binding; its provider takes it but reads nothing from it. */
class PresenterFactory
