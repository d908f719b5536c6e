package app.voting

/** Where the track dialog stands in getting the channel or playlist it shares. */
enum class ShareStatus {
    IDLE,
    LOADING,
    SUCCESS,
    FAILURE
}
