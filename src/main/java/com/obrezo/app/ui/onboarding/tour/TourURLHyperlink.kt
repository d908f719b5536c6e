package com.obrezo.app.ui.onboarding.tour

/** The legal links under the tour's buttons. */
enum class TourURLHyperlink {
    USER_TERMS,
    PRIVACY_POLICY,
}
