/*
 * Shows the log file list in a Compose screen backed by a view model. The view model's data source
 * comes from the app component's file logger provider. On every resume the fragment sets itself as
 * the view model's sharer, starts a fresh load of the log files and sets the activity title.
 */
package com.obrezo.app.ui.dev.logFiles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.obrezo.jr.R
import composeutil.composeFragmentView
import injection.FragmentComponentUtil
import kotlinx.coroutines.launch
import app.model.LogFilesViewModel
import app.log.TaggedLogger
import app.log.LogFileDataSourceImpl
import app.util2.AppUtils

class LogFilesFragment : Fragment() {

    private val logger = TaggedLogger("LogFilesFragment")
    private val viewModel: LogFilesViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        // The provider's logger must be a LogFileDataSourceImpl, otherwise this cast throws
        // ClassCastException.
        viewModel.logFileDataSource = component.appComponent.fileLoggerProvider.get() as LogFileDataSourceImpl
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = composeFragmentView {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            AppUtils.LogFilesScreen(viewModel)
            // The spacer takes the height left below the screen content.
            Spacer(modifier = Modifier.fillMaxHeight())
        }
    }

    override fun onResume() {
        super.onResume()
        // Assigned on every resume, before the load below starts.
        viewModel.sharer = this
        // The load runs in the view model's scope, so pausing the fragment does not cancel it;
        // only clearing the view model does.
        viewModel.viewModelScope.launch {
            viewModel.loadLogFiles()
        }
        activity?.title = getString(R.string.log_files)
    }
}
