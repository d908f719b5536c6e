package com.obrezo.app.dialogs

import android.content.DialogInterface
import com.obrezo.app.ui.player.ExpandedPlayerFragment

/**
 * A click in one of the expanded player's dialogs; kind 5 is the sleep timer list, whose
 * positions follow the sleep timer's durations.
 */
class FragmentDialogClickListener(private val fragment: ExpandedPlayerFragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 5) {
            val viewModel = fragment.playerViewModel
            viewModel.setSleepTimer(viewModel.sleepTimer.values[which])
        }
    }
}
