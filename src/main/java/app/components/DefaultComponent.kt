package app.components

/** The settings module's binding that the graph hands the registration screens; it holds nothing yet. */
class DefaultComponent
