package com.obrezo.domain.image

/** A batch of images of which at least one could not be cached; carries every cause. */
class ImageBatchCachingException(val causes: List<Throwable>) :
    Exception("${causes.size} image(s) failed to cache", causes.firstOrNull())
