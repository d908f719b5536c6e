package command

import app.player.session.PlaybackError

/** A command the player publishes on its commands flow for its listeners to act on. */
open class PlayerCommand

/** The player could not do what was asked; [error] says why. */
class PlayerErrorCommand(val error: PlaybackError) : PlayerCommand()
