package alert

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.obrezo.jr.R

/** The app's alert dialogs. */
class AppAlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {

    /**
     * Adds the update button. It has no listener here, so a click does not close the dialog; the
     * dialog's show listener gives it its action.
     */
    fun addUpdateButton(): AppAlertDialogBuilder = apply { setPositiveButton(R.string.update, null) }
}
