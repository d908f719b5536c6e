package app.common2

import app.analytics.LoginAnalytics
import app.user.UserContextManager
import app.views.ViewProvider

/** What the activity component's createTextLayout gathers: the two view providers, the user context and the login analytics. */
class TextLayout(val viewProviders: List<ViewProvider>, val userContextManager: UserContextManager, val loginAnalytics: LoginAnalytics)
