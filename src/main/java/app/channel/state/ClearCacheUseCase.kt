package app.channel.state

/** The cached content and its images, which the main view model keeps to clear them together. */
class ClearCacheUseCase(val contentManager: CacheableContentManager, val imageManager: CacheableImageManager)
