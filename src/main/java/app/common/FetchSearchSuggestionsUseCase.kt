package app.common

/** The search screen's suggestions; the screen only declares it. */
class FetchSearchSuggestionsUseCase
