package app.channel.state

// Kind 0 clears the profile's flag once its refresh is scheduled; any other kind sets it again when the refresh is preempted.
class PrimeImagesLambda(
  private val kind: Int,
  private val manager: CacheableImageManager,
) : suspend (ImagePrimingProfile) -> Unit {
  public override suspend operator fun invoke(scope: ImagePrimingProfile) {
    // Only kind 0 clears the flag; every other value sets it, not just 1.
    when (this.kind) {
      0 -> manager.imagePrimingFlagsRepository.store.putBoolean(scope.key, false)
      else -> manager.imagePrimingFlagsRepository.store.putBoolean(scope.key, true)
    }
  }
}
