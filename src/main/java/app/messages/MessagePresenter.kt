package app.messages

/** Shows the screens' short messages; the content grid holds one. */
class MessagePresenter
