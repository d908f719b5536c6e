package app.model

import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.log.LogFileContentInfo
import app.log.LogFileDataSourceImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File

/** The log files screen: the files as rows, and sharing the one tapped. */
class LogFilesViewModel : ViewModel() {

    sealed interface ListState {
        class Items(val items: ArrayList<LogFileItem>) : ListState

        object Loading : ListState
    }

    private val mutableViewState = MutableStateFlow<ListState>(ListState.Loading)
    val viewState: StateFlow<ListState> = mutableViewState

    var logFiles: List<LogFileContentInfo> = emptyList()

    /** The session's log data source, set by the fragment; its repository lists the files. */
    lateinit var logFileDataSource: LogFileDataSourceImpl

    /** Reads the stored log files (newest name first) and shows them as rows. */
    suspend fun loadLogFiles() {
        logFiles = logFileDataSource.logFileRepository.fetchLogFiles()
        val items = logFiles.map { LogFileItem(it.metadata.filename, "${(it.sizeBytes + 1023) / 1024} KB", it.metadata.appVersion) }
        mutableViewState.value = ListState.Items(ArrayList(items))
    }

    /** The resumed fragment, which shares the files. */
    var sharer: Fragment? = null

    /**
     * Shares the gzip log file with the tapped row's filename; with no such file, or no fragment or
     * activity, nothing is shared.
     */
    fun onItemClick(item: LogFileItem) {
        val metadata = logFiles.firstOrNull { it.metadata.filename == item.filename }?.metadata ?: return
        val fragment = sharer ?: return
        if (fragment.activity == null) return
        val context = fragment.requireContext()
        val file = File(context.filesDir, metadata.filename)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_SUBJECT, "Android sampleapp ${metadata.appVersion} logs")
            putExtra(Intent.EXTRA_TEXT, "Log file from sampleapp ${metadata.appVersion} on ${metadata.deviceName} running Android ${metadata.osVersion}")
            putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
            type = "application/gzip"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivity(Intent.createChooser(shareIntent, null))
    }
}
