package trial

import time.TimeManager

/** Whether a member may still start a free trial, by the app's [clock]. */
class TrialEligibility(val clock: TimeManager)
