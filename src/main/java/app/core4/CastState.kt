package app.core4

import app.model2.ModelFactory
import app.work.WorkManagerScheduler

/** The work scheduler with the model factory; the activity component builds one and drops it. */
class CastState(val workManagerScheduler: WorkManagerScheduler, val modelFactory: ModelFactory)
