package viewmodel

import app.detail2.DetailNavDestination
import offlinecontent.OfflineContentInspectorViewModel

/** Hands the inspector screen's navigation to its view model. */
fun bindNavigation(viewModel: OfflineContentInspectorViewModel, navigation: DetailNavDestination) {
    viewModel.navigation = navigation
}
