package notifications

import androidx.lifecycle.ViewModel
import naming.PackageName

/** The update-required dialog's model: its update button opens this app's store listing. */
class UpdateRequiredViewModel : ViewModel() {

    /** The app that needs the update: this one. */
    lateinit var updateChecker: PackageName

    lateinit var navigation: StoreListingNavigation

    fun onUpdateClicked() {
        navigation.openStoreListing(updateChecker.value)
    }
}
