package pl

import analytics.CrashlyticsLogger
import member.FollowedChannelsManager

/** The followed channels' state, as the graph hands it out (AppComponent.stateInteractor()); nothing reads it yet. */
class StateInteractor(val followedChannelsManager: FollowedChannelsManager, val crashAnalytics: CrashlyticsLogger)
