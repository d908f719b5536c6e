/*
 * Bundles an app preferences store with a coroutine dispatcher, exposing both unchanged.
 */
package app.membership

import app.keyvalue.AppPreferences
import kotlinx.coroutines.CoroutineDispatcher

class StorageHolder(
    val localStorage: AppPreferences,
    val dispatcher: CoroutineDispatcher,
) {
}
