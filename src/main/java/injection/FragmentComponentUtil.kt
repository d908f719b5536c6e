package injection

import androidx.fragment.app.Fragment
import app.di.MainActivityModule
import com.obrezo.app.ui.MainActivity

/**
 * The screens' component. Every screen is a fragment hosted by MainActivity, and reads the
 * activity's component (MainActivityModule, which also holds the AppComponent as appComponent).
 */
object FragmentComponentUtil {

    @JvmStatic
    fun component(fragment: Fragment): MainActivityModule =
        (fragment.requireActivity() as MainActivity).appComponent
}

/** The component of the activity that hosts [fragment] (the screens' component). */
fun activityModule(fragment: Fragment): MainActivityModule = FragmentComponentUtil.component(fragment)
