/*
 * Routes one shared no-argument lambda by kind. Many kinds return target cast to a fragment type,
 * and several unwrap a nested provider whose result must be a ViewModelStoreOwner. Some compute
 * values such as a copied dimension, a scaled size or an inspector view model, and the rest run
 * side effects and return Unit. Unlisted kinds expect target to be another ProviderDispatch, so
 * chains of these lambdas resolve recursively.
 */
package app.ui.settings

import android.os.Trace
import android.view.LayoutInflater
import androidx.credentials.exceptions.ClearCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.lifecycle.ViewModelStoreOwner
import app.belletix.ComposeHostFragment
import app.belletix.FragmentProvider
import app.belletix.MixShowsFragment
import app.renlerex.RenleRexFragment
import com.obrezo.app.ui.dev.logFiles.LogFilesFragment
import com.obrezo.app.ui.dev.offlineContent.OfflineContentInspectorFragment
import com.obrezo.app.ui.likes.LikesFragment
import com.obrezo.app.ui.showDetails.RadioShowDetailsFragment
import credentials.CredentialClearCallback
import credentials.CredentialGetCallback
import downloads.DownloadManagerHolder
import geometry.Dimension
import app.layout.InflaterContextWrapper
import inspector.InspectorViewModel
import app.ui.lazy.LayoutNode
import layout.PositionedNode
import state.MutableObservableValue
import state.ObservableValue
import stateholders.StateHolder
import tasks.DownloadTask
import kotlin.NoWhenBranchMatchedException

/** Shared provider lambda; [kind] selects what is produced from [target]. */
class ProviderDispatch(val target: Any, val kind: Int) :
  kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      0, 1 -> {
        // The wrapped provider returns its fragment; the cast requires that fragment to act as a
        // ViewModelStoreOwner.
        return (target as PrivacyFragmentProvider).invoke() as ViewModelStoreOwner
      }
      2 -> {
        return target as QualitySettingsSelectorFragment
      }
      // Delegates to another dispatcher, so resolution recurses through the chain until a kind
      // that yields an owner directly.
      3, 5, 10, 14, 17, 19, 23, 26 -> {
        return (target as ProviderDispatch).invoke() as ViewModelStoreOwner
      }
      4 -> {
        return target as SettingsFragment
      }
      6 -> {
        val node = target as PositionedNode
        // Cleared before dispatching, so the pending reference is already null even if dispatch
        // throws.
        node.pendingDispatch = null
        Trace.beginSection("OnPositionedDispatch")
        // The finally block keeps beginSection and endSection paired when dispatch throws.
        try {
          node.dispatch()
        } finally {
          Trace.endSection()
        }
        return Unit
      }
      // Kinds 7 and 8 attempt no credential operation; they only hand the clear or get callback an
      // unsupported error.
      7 -> {
        (target as CredentialClearCallback).onError(
          ClearCredentialUnsupportedException(
            "Your device doesn't support credential manager",
          ),
        )
        return Unit
      }
      8 -> {
        (target as CredentialGetCallback).onError(
          GetCredentialUnsupportedException(
            "Your device doesn't support credential manager",
          ),
        )
        return Unit
      }
      9 -> {
        return target as LogFilesFragment
      }
      11 -> {
        // Copies the current packed dimension into a fresh Dimension instance.
        val packed = ((target as ObservableValue<*>).value as Dimension).packedValue
        val dimension = Dimension(packed)
        return dimension
      }
      12 -> {
        val node = target as LayoutNode
        val info = node.layoutInfo()
        val ordinal = info.orientation.ordinal
        val l: Long
        // Picks one half of the packed size according to the orientation.
        when (ordinal) {
          // Example: size 0x00000064000000C8 gives 200 for ordinal 0 (low half) and 100 for
          // ordinal 1 (high half), so the result is 10.0f or 5.0f.
          0 -> {
            l = info.size() and 0xffffffffL
          }
          1 -> {
            val size = info.size()
            l = size shr 32
          }
          else -> throw NoWhenBranchMatchedException()
        }
        return l.toInt() * 0.05f
      }
      13 -> {
        return target as OfflineContentInspectorFragment
      }
      15 -> {
        val wrapper = target as InflaterContextWrapper
        val config = wrapper.config
        val inflater = LayoutInflater.from(wrapper.baseContext)
        val inspector = InspectorViewModel(config, inflater, wrapper, false)
        return inspector
      }
      16 -> {
        return target as LikesFragment
      }
      18 -> {
        return target as MixShowsFragment
      }
      20, 21 -> {
        return (target as FragmentProvider).invoke() as ViewModelStoreOwner
      }
      22 -> {
        return target as ComposeHostFragment
      }
      24 -> {
        // Sets the holder's refresh signal to Unit; the cast requires the signal to be mutable.
        val holder = target as StateHolder
        val unit = Unit
        (holder.refreshSignal as MutableObservableValue<Any?>).value = unit
        return unit
      }
      25 -> {
        return target as RenleRexFragment
      }
      27 -> {
        val manager = target as DownloadManagerHolder
        // The task runs on the manager's executor; this returns Unit without waiting for it.
        manager.executor().execute(DownloadTask(manager, 3))
        return Unit
      }
      28 -> {
        return target as RadioShowDetailsFragment
      }
      else -> {
        // Any other kind, including negatives and values above 28, is treated as a chain to
        // another dispatcher.
        return (target as ProviderDispatch).invoke() as ViewModelStoreOwner
      }
    }
  }
}
