package app.sync

import app.billing.PlaylistQuery

/** The premium pass LocalPremiumPassDataSourceImpl keeps in memory, with the ids it was saved for. */
class ModeContinuation(val userId: Long, val memberId: String, val pass: PlaylistQuery)
