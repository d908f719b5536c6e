package app.likes

/** The likes screen's navigation (LikesNavigation), which opens a liked track's dialog. */
interface LikesTarget
