package app.playrequest

/**
 * Gives view models the play request repository ([target]) whose listener they set.
 */
class OnPlayRequestUseCase(val target: Any)
