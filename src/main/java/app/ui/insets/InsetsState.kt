package app.ui.insets

import app.connectivity2.ConnectivityMode
import app.main.UIConfig
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState

/**
 * The window insets as the insets listener measured them, with the screen state they were
 * measured in: the system bars on each edge and the height of the on-screen keyboard (0 while
 * it is hidden).
 */
class InsetsState(
    val systemBars: InsetSizes,
    val keyboardPx: Int,
    val config: UIConfig?,
    val panelState: PanelState?,
    val connectivity: ConnectivityMode,
    val noInternetLocked: Boolean,
)
