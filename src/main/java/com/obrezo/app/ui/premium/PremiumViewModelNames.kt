/*
 * Extension properties that give base members of AuthenticatedViewModel a second name, plus a
 * helper that runs a callback once the user context is confirmed. No property stores anything
 * itself: its getter reads the base member and its setter writes it, so a value set under either
 * name is seen under both.
 */
package com.obrezo.app.ui.premium

import app.main.AuthenticatedNavigation
import app.main.AuthenticatedViewModel

// The premium screens' fragments set their view models' base members under these names.
var AuthenticatedViewModel.dispatchers: app.network.WebServiceClient
    get() = authRepository
    set(value) { authRepository = value }
/**
 * Getter and setter pass the value straight through, so the declared type has to fit the base
 * member's type in both directions.
 */
var AuthenticatedViewModel.errorHandler: app.user.usecase.OnUserContextUpdateUseCase
    get() = userStateManager
    set(value) { userStateManager = value }
var AuthenticatedViewModel.screenLogger: app.session.OnUserConnectivityModeUpdateUseCase
    get() = searchBarProvider
    set(value) { searchBarProvider = value }
var AuthenticatedViewModel.screenViewTracker: app.analytics.LoginAnalytics
    get() = subscriptionHelper
    set(value) { subscriptionHelper = value }
var AuthenticatedViewModel.messageCenter: app.toolbar.ToolbarUpdater
    get() = chipProvider
    set(value) { chipProvider = value }
var AuthenticatedViewModel.connectivityMonitor: app.main.UIStateManager
    get() = cacheManager
    set(value) { cacheManager = value }
var AuthenticatedViewModel.alertController: app.playback.PlayAndGoToDetailMixin
    get() = favoritesRepository
    set(value) { favoritesRepository = value }
var AuthenticatedViewModel.progressController: app.playrequest.OnPlayRequestUseCase
    get() = playerController
    set(value) { playerController = value }

/** Runs [onReady] once the screen's navigation has a confirmed user context. */
fun AuthenticatedViewModel.attach(navigation: AuthenticatedNavigation, onReady: () -> Unit) = navigationOnUserContext(navigation) { onReady() }
