/*
 * Shows a bottom-anchored, undimmed dialog when playback is detected elsewhere. It lets the user
 * keep playing here or switch to the other station. `onAttach` injects the view model, and
 * `onCreateView` gives it navigation and builds the Compose prompt. Every dismissal then triggers
 * an acknowledgment through the parallel streaming repository. Both buttons end in `dismiss`, so
 * each choice reaches `onDismiss` and its acknowledgment.
 */
package com.obrezo.app.ui.playback

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import composeutil.setComposeContent

import fragmentutil.ParallelStreamingNavigation
import androidx.navigation.fragment.findNavController

import injection.findAppComponent

import kotlinx.coroutines.launch

import parallelstreaming.ParallelStreamingFragmentViewModel

import playbackargs.ParallelStreamingDetectedDialogFragmentArgs

import playbackusecases.ParallelStreamingUseCase

class ParallelStreamingDetectedDialogFragment : DialogFragment() {

    private val args by navArgs<ParallelStreamingDetectedDialogFragmentArgs>()
    private val viewModel by viewModels<ParallelStreamingFragmentViewModel>()

    /**
     * The view model's fields are filled here, before `onCreateView` or `onDismiss` can read them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val appComponent = findAppComponent()
        viewModel.also { vm ->
            val appGraph = appComponent
            vm.playbackState = appGraph.analyticsService()
            vm.settings = appComponent.authenticationService()
            vm.logger = appComponent.logger()
            vm.parallelStreamingUseCase =
                ParallelStreamingUseCase(appGraph.parallelStreamingRepositoryProvider.get())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Navigation is assigned on every view creation, before the prompt's "play there" callback
        // can use it.
        viewModel.navigation = ParallelStreamingNavigation(requireActivity(), findNavController())

        // show the dialog without a background overlay
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The window sits at the bottom of the screen, centered horizontally. With a zero dim
            // amount, the content behind stays undimmed.
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            val layoutParams = attributes
            setDimAmount(0f)
            attributes = layoutParams
        }

        // The Compose content reads the station name from the navigation arguments.
        return ComposeView(requireContext()).apply {
            setComposeContent {
                PlaybackStatePrompt(
                    currentlyPlayingStation = args.networkName,
                    onKeepPlayingHere = ::dismiss,
                    onPlayTherePressed = {
                        viewModel.navigation.navigateToParallelStationPlayback()
                        dismiss()
                    }
                )
            }
        }
    }

    /**
     * This runs for any dismissal, including both buttons, the back button and outside taps, so
     * the acknowledgment is sent whichever way the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val repository = viewModel.parallelStreamingUseCase.repository
        // The launch uses the repository's own coroutine scope, not the fragment's.
        // `super.onDismiss` runs immediately without waiting for the acknowledgment to finish.
        repository.coroutineScope.launch { repository.acknowledgeParallelStreaming() }
        super.onDismiss(dialog)
    }
}
