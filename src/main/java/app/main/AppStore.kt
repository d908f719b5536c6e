package app.main

/** The store this build of the app is distributed through. */
enum class AppStore {
    GOOGLE,
    AMAZON,
}
