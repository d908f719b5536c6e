package app.imagecache

import app.keyvalue.AppPreferences
import app.channel.state.ImagePrimingProfile
import ye.KeyValueStore

class StoredFlagReader(
  private val store: KeyValueStore,
  private val localStorageDataSource: AppPreferences
) {
  /**
   * A missing key reads as false.
   */
  suspend fun readFlag(profile: ImagePrimingProfile): Boolean =
    store.read(profile.key) ?: false
}
