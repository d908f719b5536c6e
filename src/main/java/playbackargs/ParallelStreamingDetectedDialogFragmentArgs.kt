/*
 * Passes the dialog's argument through a Bundle under the key networkName, and toBundle and
 * fromBundle must use that same key.
 */
package playbackargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The parallel-streaming dialog's argument: the name of the station playing elsewhere. */
data class ParallelStreamingDetectedDialogFragmentArgs(val networkName: String?) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putString("networkName", networkName) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ParallelStreamingDetectedDialogFragmentArgs {
      bundle.setClassLoader(ParallelStreamingDetectedDialogFragmentArgs::class.java.classLoader)
      // A bundle without the key yields a null networkName rather than an error.
      return ParallelStreamingDetectedDialogFragmentArgs(bundle.getString("networkName"))
    }
  }
}
