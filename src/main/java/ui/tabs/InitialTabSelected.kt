/*
 * A tab event carrying the schedule tab chosen as the initial selection.
 */
package ui.tabs

data class InitialTabSelected(val tab: ScheduleTab) : TabEvent
