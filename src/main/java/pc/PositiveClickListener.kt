package pc

import android.content.DialogInterface

/**
 * The positive button of a message dialog: the dialog closes itself on the click, nothing more is done.
 */
class PositiveClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
