package app.main

/** The navigation of a screen built directly on ControllerBase; another name of [Configurable]. */
typealias ChannelFilterKeyRow = Configurable
