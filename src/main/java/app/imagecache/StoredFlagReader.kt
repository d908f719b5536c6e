/*
 * Reads a stored boolean flag under a priming profile's key, treating an absent value as false.
 */
package app.imagecache

import app.keyvalue.AppPreferences
import app.channel.state.ImagePrimingProfile
import app.storage.KeyValueStore

class StoredFlagReader(
  val store: KeyValueStore,
  val localStorageDataSource: AppPreferences
) {
  suspend fun readFlag(profile: ImagePrimingProfile): Boolean =
    store.getBoolean(profile.key) ?: false
}
