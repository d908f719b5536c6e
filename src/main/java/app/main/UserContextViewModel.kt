package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.TaggedLogger
import app.network.WebServiceClient
import app.user.UserContext
import app.user.UserContextBase
import app.user.extensions.asUserContextBase
import app.user.usecase.OnUserContextUpdateUseCase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * User context related functions can be
 * overriden by the implementation class
 */
open class UserContextViewModel : ViewModel() {

    /**
     * Lazy so tag is first read on first log use, after subclass overrides of it are initialized.
     * Read during construction it would still be null.
     */
    private val log: TaggedLogger by lazy { TaggedLogger(tag ?: "UserContextViewModel") }
    open val tag: String? get() = null

    lateinit var webServiceClient: WebServiceClient

    lateinit var onUserContextUpdateUseCase: OnUserContextUpdateUseCase

    fun getUserContextBase(): UserContextBase? =
        onUserContextUpdateUseCase.state.userContextFlow.value?.asUserContextBase()

    /** The current user context, or null before one exists. */
    fun findUserContext(): UserContext? = onUserContextUpdateUseCase.state.userContextFlow.value

    /** The current user context, as the screens' view models read it. */
    val userContext: UserContext? get() = findUserContext()

    /** Where a player view model attaches its listeners to the player's info; none here. */
    open fun observePlayerInfo() {}

    open fun awaitInitialUserContext() {
        log.info("init: awaiting initial UserContext.")
    }

    // Calls the function with the first available user context
    fun onUserContext(function: (UserContext) -> Unit) {
        viewModelScope.launch {
            // Suspends until a non-null context exists, then calls function once. If the view
            // model is cleared first, function never runs.
            function(onUserContextUpdateUseCase.state.userContextFlow.filterNotNull().first())
        }
    }

    /**
     * Does not wait: throws IllegalStateException whenever the current value is null.
     */
    fun requireUserContext(): UserContext =
        onUserContextUpdateUseCase.state.userContextFlow.value
            ?: error("requireUserContext() called before UserContext was initialized, from " + (tag?.plus("->UCTXVM") ?: "UserContextViewModel"))
}
