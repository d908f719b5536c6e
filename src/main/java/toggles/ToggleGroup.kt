package toggles

import android.widget.CompoundButton

/** One yes/no choice: checking either button of the pair unchecks the other. */
class ToggleGroup(val buttons: ButtonPair) {
    /** Unchecks the pair's other button than [checked]. */
    fun select(checked: CompoundButton) {
        (if (checked == buttons.yes) buttons.no else buttons.yes).isChecked = false
    }
}
