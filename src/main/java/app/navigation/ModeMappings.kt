package app.navigation

/** Target a Redirect sends navigation on to. */
class ModeMappings
