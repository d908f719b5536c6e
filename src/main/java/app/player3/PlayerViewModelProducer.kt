package app.player3

import androidx.fragment.app.Fragment

/**
 * The player fragment's view model comes from its activity, so the player's screens share it:
 * kind 0 the activity's store, 1 its creation extras, 2 its factory.
 */
class PlayerViewModelProducer<T>(private val fragment: Fragment, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val activity = fragment.requireActivity()
        return when (kind) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            else -> activity.defaultViewModelProviderFactory
        } as T
    }
}
