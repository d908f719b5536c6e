package app.playback

import app.history.ListenHistoryRepository

/** Hands a screen's history use case the listen history repository it reads. */
class ListenHistoryProducer(val repository: ListenHistoryRepository)
