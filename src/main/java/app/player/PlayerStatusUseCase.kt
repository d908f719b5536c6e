package app.player

/** The player status use case the playlist page holds; no caller reads a member of it. */
class PlayerStatusUseCase
