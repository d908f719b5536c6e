package app.settings

/**
 * State of the external media control mode setting.
 */
interface ModeState
