package app.access

import app.user.UserContextManager

/** Refreshes the member's premium access through [repository], as the server answers it. */
class RefreshPremiumAccessUseCase(val repository: UserContextManager)
