package ui.tabs

import app.main.BaseStateHolder

/** A view model of the shows schedule screens, whose pager shows the ScheduleTab tabs. */
abstract class ScheduleViewModel : BaseStateHolder()
