package insets

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The system bar insets of [fragment]'s window as they stand now; null
 * while the fragment has no activity.
 */
fun windowInsets(fragment: Fragment): LiveData<Insets>? {
    val decorView = fragment.activity?.window?.decorView ?: return null
    val insets = MutableLiveData<Insets>()
    ViewCompat.getRootWindowInsets(decorView)?.let {
        insets.value = it.getInsets(WindowInsetsCompat.Type.systemBars())
    }
    return insets
}
