package imagepriming

/**
 * How an image priming batch runs; ImagePrimingWorker reads it back by name. The profiles' targets
 * force a refresh of their caches, so that is the one kind the code starts.
 */
enum class PrimingType { FORCE_REFRESH }
