package app.dialogs

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom-sheet dialogs; a dialog that gives a layout gets it as its view.
 */
abstract class BaseDialogFragment(contentLayoutId: Int = 0) : BottomSheetDialogFragment(contentLayoutId)
