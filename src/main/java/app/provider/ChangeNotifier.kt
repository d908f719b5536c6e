package app.provider

/** Tells its listeners that something changed. */
class ChangeNotifier
