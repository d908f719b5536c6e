package com.obrezo.app.ui.showBrowsing.mix

/** Where a shows screen stands: the navigator, with its tabs, or a full-screen page of filtered shows. */
enum class MixShowsPagerType {
    NAVIGATOR,
    FULL_SCREEN_FILTERED_SHOWS_PAGE,
}
