package app.work

/** Schedules the app's background work through WorkManager. */
class WorkManagerScheduler
