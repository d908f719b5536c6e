/*
 * Supplies the main screen's connectivity bar as a composable lambda that looks up the activity's
 * SessionViewModel and passes it to a private composable. The composable mirrors the view model's
 * connectivity LiveData into Compose state. It draws a full-width line of white text for the
 * no-internet and offline modes only.
 */
package app.misc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import viewmodel.SessionViewModel

/** The main screen's connectivity bar: a line that says the app has no internet or is offline. */
fun ConnectivityBarContent(activity: MainActivity): @Composable () -> Unit = {
    ConnectivityBar(ViewModelProvider(activity)[SessionViewModel::class.java], activity)
}

@Composable
private fun ConnectivityBar(viewModel: SessionViewModel, activity: MainActivity) {
    // Starts from the LiveData's current value, so the first frame is right before the observer
    // fires.
    var mode by remember { mutableStateOf<ConnectivityMode?>(viewModel.connectivityMode.value) }
    DisposableEffect(viewModel) {
        val observer = Observer<ConnectivityMode?> { mode = it }
        viewModel.connectivityMode.observe(activity, observer)
        // The observer is bound to the activity's lifecycle, not to the composition, so it must be
        // removed here or it keeps writing to this state.
        onDispose { viewModel.connectivityMode.removeObserver(observer) }
    }
    // Any other mode, null included, returns early and composes nothing.
    val label = when (mode) {
        is NoInternetMode -> R.string.connectivity_bar_no_internet
        is OfflineMode -> R.string.connectivity_bar_offline
        else -> return
    }
    BasicText(
        text = stringResource(label),
        style = TextStyle(color = Color.White),
        modifier = Modifier.fillMaxWidth().background(colorResource(R.color.connectivity_bar_background)).padding(8.dp),
    )
}
