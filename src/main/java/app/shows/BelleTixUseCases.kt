package app.shows

import app.member.BelleTixSync

/** Hands the screens the member's followed shows (BelleTix) through their sync. */
class BelleTixUseCases(
    val repository: BelleTixSync,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
