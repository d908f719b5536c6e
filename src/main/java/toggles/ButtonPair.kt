package toggles

import android.widget.CompoundButton

/** The yes and no buttons of one data-preference choice. */
class ButtonPair(val yes: CompoundButton, val no: CompoundButton)
