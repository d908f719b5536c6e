package features

/**
 * The app's feature set, handed by the DI graph to the managers that take it; none of them reads
 * a member yet.
 */
class AppFeatures
