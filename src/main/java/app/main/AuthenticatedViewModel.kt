/*
 * Screen view model for signed-in areas: it holds the play mixin and play-request use case behind
 * alias properties, and sends navigationOnUserContext through the base class's confirmed
 * navigation. On clearing, it detaches its own play-request listener from the repository.
 */
package app.main

import app.log.TaggedLogger
import app.player.PlayRequestRepository
import app.playback.PlayAndGoToDetailMixin
import app.playrequest.OnPlayRequestUseCase
import app.toolbar.provider.OnToolbarUpdate
import app.toolbar.provider.ToolbarUpdateDefaults
import app.user.UserContext

/**
 * Use this view model for screens that require sign-in.
 */
abstract class AuthenticatedViewModel : BaseViewModel() {

    lateinit var playAndGoToDetailMixin: PlayAndGoToDetailMixin

    lateinit var onPlayRequestUseCase: OnPlayRequestUseCase

    // The screens' fragments set the two members above under these names.
    var favoritesRepository: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var playerController: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }

    override val tag: String = "AuthenticatedViewModel"
    private val log = TaggedLogger("AuthenticatedViewModel")

    override fun onCleared() {
        val listener = playRequestListener
        // Requires onPlayRequestUseCase to be set and its target to be a PlayRequestRepository,
        // otherwise clearing throws.
        val repository = onPlayRequestUseCase.target as PlayRequestRepository
        // Clears the repository's listener only while it is still this instance's lambda, so a
        // listener set by another screen is left alone.
        if (listener == repository.listener) {
            repository.listener = null
        }
    }

    fun navigationOnUserContext(
        navigation: AuthenticatedNavigation,
        onUserContextConfirmedCallback: (userContext: UserContext) -> Unit = {},
    ) {
        navigateWithConfirmation(navigation) { userContext ->
            onUserContextConfirmedCallback(userContext)
        }
    }

    private val playRequestListener: PlayRequestListener = { _, _ ->
    }

    override val toolbarUpdateProvider: OnToolbarUpdate =
        ToolbarUpdateDefaults.defaultToolbarUpdate

    override val screenTag: String = "Open_Screen"

    /**
     * In the order updateUi passes them, toolbar, splash, main nav, player and banner are on, and
     * footer, back button and ads are off; updateUi still drops main nav without an active or
     * legacy pass.
     */
    override val screenConfig: UIConfig =
        UIConfig(true, false, false, true, false, true, true, true)
}
