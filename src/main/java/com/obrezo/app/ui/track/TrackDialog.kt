/*
 * Shows a dialog for one track taken from the navigation arguments, with its artist, title and
 * artwork plus vote and share actions. onAttach fills the TrackViewModel, which is shared with the
 * parent fragment, with its use cases. onCreateView sets up the LiveData observers that toggle the
 * action rows. onViewCreated binds the track data, attaches one TrackActionListener per action and
 * starts a share of the track.
 */
package com.obrezo.app.ui.track

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import track.dialog.TrackDialogBinder
import com.obrezo.jr.R
import com.bumptech.glide.Glide
import track.dialog.TrackDialogObserver
import viewbinding.viewBinding
import injection.FragmentComponentUtil
import ic.ShareLauncher
import app.channel.state.ArtworkSize
import app.channel.state.SharableTrack
import app.dialogs.BaseDialogFragment
import com.bumptech.glide.request.RequestOptions
import track.dialog.TrackActionListener
import track.dialog.TrackDialogArgs
import app.voting.TrackViewModel

class TrackDialog : BaseDialogFragment(R.layout.dialog_track) {
    private val dialogViewModel: TrackDialogArgs by navArgs()
    val binding by viewBinding(TrackDialogBinder.BINDER)
    /**
     * Scoped to the parent fragment, so the dialog and its parent share one instance that outlives
     * the dialog. requireParentFragment throws IllegalStateException if the dialog is not shown as
     * a child fragment.
     */
    internal val playerViewModel: TrackViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /** The dialog's actions (TrackActionListener) reach the view model under this name. */
    internal val viewModel: TrackViewModel get() = playerViewModel

    /**
     * Each attach assigns freshly created dependencies to the shared view model, replacing
     * whatever an earlier dialog set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityComponent = FragmentComponentUtil.component(this)
        val appComponent = activityComponent.appComponent
        appComponent.createAuthRepository().also { playerViewModel.webServiceClient = it }
        activityComponent.createLibraryUseCase().also { playerViewModel.onUserContextUpdateUseCase = it }
        activityComponent.createChannelUseCase().also { playerViewModel.getChannelUseCase = it }
        activityComponent.createPlaylistUseCase().also { playerViewModel.getPlaylistUseCase = it }
        activityComponent.createVoteController().also { playerViewModel.getDraleLixUseCase = it }
        activityComponent.createToggleVoteUseCase().also { playerViewModel.toggleVoteUseCase = it }
        (activityComponent.useCaseProvider.get() as ShareLauncher).also { playerViewModel.shareUseCase = it }
        appComponent.connectivityModeUseCase().also { playerViewModel.mediaUseCase = it }
    }

    /**
     * Exactly one of the progress bar and the share label is visible: show=true shows the bar and
     * hides the label.
     */
    fun showShareProgress(show: Boolean) = with(binding) {
        shareProgressBar.isVisible = show
        actionShareTextView.isVisible = !show
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // rather than later.
        setStyle(STYLE_NO_TITLE, R.style.TrackDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Whatever status arrives, play and pause stay hidden. LiveData delivers only once the
        // view lifecycle is started, so the binding's views exist by then.
        playerViewModel.channelStatus.observe(viewLifecycleOwner) {
            binding.actionPlayTextView.isVisible = false
            binding.actionPauseTextView.isVisible = false
        }
        playerViewModel.shareInProgress.observe(viewLifecycleOwner) { inProgress ->
            showShareProgress(inProgress)
        }
        // The vote rows follow the track's vote: like, remove like, dislike, remove dislike.
        playerViewModel.voteStatus.observe(viewLifecycleOwner, TrackDialogObserver(this, 1)::invoke)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val trackDialogData = dialogViewModel.trackDialogData
        val currentTrack = trackDialogData.track
        val metaData = currentTrack.track

        with(binding) {
            trackArtistTextView.text = metaData.artist
            trackTitleTextView.text = metaData.title
            actionPlayTextView.isVisible = false
            actionPauseTextView.isVisible = false

            // Each action row gets its own TrackActionListener, told apart only by the integer
            // passed along with the dialog.
            actionLikeLayout.root.setOnClickListener(TrackActionListener(this@TrackDialog, 0))
            actionRemoveLikeLayout.root.setOnClickListener(TrackActionListener(this@TrackDialog, 1))
            actionDislikeLayout.root.setOnClickListener(TrackActionListener(this@TrackDialog, 2))
            actionRemoveDislikeLayout.root.setOnClickListener(TrackActionListener(this@TrackDialog, 3))
            actionShareTextView.setOnClickListener(
                TrackActionListener(
                    this@TrackDialog,
                    4
                )
            )

            val imageSize = resources.getDimensionPixelSize(R.dimen.track_dialog_image_size)

            // The dialog data's own map wins whenever it is non-null, even when it lacks the
            // DEFAULT key; only a null map falls back to the context's images. So images =
            // emptyMap() gives a null artUrl, and the placeholder is what appears.
            val artUrl = if (trackDialogData.images != null) {
                trackDialogData.images?.get(ArtworkSize.DEFAULT.key)
            } else {
                trackDialogData.contextData.images?.get(
                    ArtworkSize.DEFAULT.key
                )
            }

            // overrideOf with a single value requests a square of imageSize pixels per side.
            Glide.with(requireContext())
                .asDrawable()
                .load(artUrl)
                .placeholder(R.drawable.placeholder_art)
                .apply(RequestOptions.overrideOf(imageSize))
                .into(trackArtImageView)

            val track = trackDialogData.track.track
            val contextData = trackDialogData.contextData
            val sharableTrack = SharableTrack(track, contextData.getSharableContextData())
            // Sharing starts as soon as the view is created. Its progress comes back through the
            // shareInProgress observer set up in onCreateView.
            playerViewModel.launchWithUserContext {
                playerViewModel.share(sharableTrack)
            }
        }
    }
}
