package app.compose.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.settings.ExternalMediaSource
import com.obrezo.jr.R

/**
 * The account screen's plan section for a member without premium: a button that opens the
 * premium offer.
 */
@Composable
fun StatusSectionLambda(status: ExternalMediaSource, fragment: Fragment) {
    Button(onClick = { NavHostFragment.findNavController(fragment).navigate(R.id.action_global_premium) }) {
        Text(stringResource(R.string.subscribe_now))
    }
}
