package app.activity

import com.obrezo.app.ui.MainActivity
import dagger.internal.Preconditions
import dagger.internal.Provider

// The activity component's switching provider: index 0 yields the bound MainActivity
class ActivityContextProvider(
    val activityHolder: Provider<*>,
    val index: Int
) : Provider<Any> {

    override fun get(): Any {
        if (index != 0) throw AssertionError(index)
        val activity = activityHolder.get() as MainActivity
        Preconditions.checkNotNullFromProvides(activity)
        return activity
    }
}
