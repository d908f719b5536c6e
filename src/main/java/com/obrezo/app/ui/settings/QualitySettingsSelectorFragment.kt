/*
 * Shows a list of quality options for one network type, with a cellular/Wi-Fi spinner handed to
 * the view model for the toolbar. onAttach injects the view model's dependencies. onViewCreated
 * wires a RecyclerView whose item clicks go back to the view model, observes the view model's
 * items, and builds the spinner preselected from the navigation argument. It then calls
 * viewModel.start with navigation, the network type and the spinner.
 */
package com.obrezo.app.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.settings.QualitySettingsBindingFactory
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import app.navigation3.QualitySettingsSelectorNavigation
import app.ui.settings.NetworkTypeSelectionListener
import app.ui.settings.MultiItemAdapter
import app.ui.settings.QualitySettingsSelectorFragmentArgs
import app.toolbar.ToolbarViewUpdateInfo
import viewbinding.viewBinding
import app.settings.QualitySettingsSelectorViewModel

class QualitySettingsSelectorFragment : Fragment(R.layout.fragment_qualitysettings) {
    private val binding by viewBinding(QualitySettingsBindingFactory.bindFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val mainModule = FragmentComponentUtil.component(this)
        with(viewModel) {
            val appComponent = mainModule.appComponent
            this.authRepository = appComponent.createAuthRepository()
            this.userStateManager = mainModule.createUserStateManager()
            this.toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
            this.subscriptionHelper = mainModule.createSubscriptionHelper()
            this.uiStateManager = appComponent.uiStateManagerProvider.get()
            this.searchBarProvider = appComponent.searchBarProvider.get()
            this.favoritesRepository = mainModule.createFavoritesRepository()
            this.playerController = mainModule.createPlayerController()
            // The options, the preference and its update all come from the quality-settings repository.
            this.qualityRepository = mainModule.qualityRepository()
        }
    }

    /**
     * Assigned in onViewCreated before the items observer is registered, so the observer never
     * reads it uninitialized.
     */
    lateinit var adapter: MultiItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = ""

        with(binding) {
            // set the view to use a vertical list
            qualitySettingsListView.layoutManager = LinearLayoutManager(requireContext())
            val qualityAdapter = MultiItemAdapter { item -> viewModel.onItemClicked(item) }
            adapter = qualityAdapter
            qualitySettingsListView.adapter = qualityAdapter
        }

        val settingsBinding = binding
        // Each new list is submitted and the list is scrolled back to the top, so switching lists
        // does not keep the old scroll offset.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
            settingsBinding.qualitySettingsListView.scrollToPosition(0)
        }

        val navigationShim = QualitySettingsSelectorNavigation(findNavController())
        val networkType = navArgs.networkType
        val spinner = Spinner(requireContext())
        spinner.apply {
            setPopupBackgroundResource(R.color.fragment_qualitysettings__popup_background)

            // Entry order matters: index 0 is cellular and index 1 is Wi-Fi, matching the mapping
            // of the network-type argument below.
            setAdapter(
                ArrayAdapter(
                    requireContext(), R.layout.simple_list_item, R.id.textView1,
                    listOf(
                        resources.getString(R.string.cell_settings),
                        resources.getString(R.string.wifi_settings)
                    )
                )
            )

            onItemSelectedListener = NetworkTypeSelectionListener(this@QualitySettingsSelectorFragment, 0)

            // For example "wifi" selects index 1; any string other than "cellular" or "wifi"
            // yields INVALID_POSITION instead of a list index.
            val selectedItem =
                when (navArgs.networkType) {
                    "cellular" -> 0
                    "wifi" -> 1
                    else -> AdapterView.INVALID_POSITION
                }
            // Set an initial selection
            setSelection(selectedItem)
        }
        // The spinner is not added to this fragment's layout; it reaches the screen only through
        // the toolbar info passed to start.
        val toolbarViewUpdateInfo = ToolbarViewUpdateInfo(spinner)
        viewModel.start(navigationShim, networkType, toolbarViewUpdateInfo)
    }

    private val navArgs: QualitySettingsSelectorFragmentArgs by navArgs()

    /**
     * The public Lazy and the private delegate below share one Lazy, so both resolve to the same
     * view model instance, created on first access.
     */
    val qualityViewModel: Lazy<QualitySettingsSelectorViewModel> = viewModels()
    private val viewModel: QualitySettingsSelectorViewModel by qualityViewModel
}
