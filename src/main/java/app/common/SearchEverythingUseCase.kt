package app.common

/** The search view model's name for the search of all result kinds. */
typealias SearchEverythingUseCase = usecase.SearchAllUseCase
