package app.core4

/** The search screen's recent searches; the screen only holds it. */
class RecentSearchUseCase
