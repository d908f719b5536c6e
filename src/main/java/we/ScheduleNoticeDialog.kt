package we

import androidx.fragment.app.DialogFragment

/** The dialog that tells a scheduled show is starting. */
class ScheduleNoticeDialog : DialogFragment()
