@file:JvmName("ModeMappings")

package app.detail

import androidx.compose.runtime.Composable
import com.obrezo.app.ui.playlistDetail.PlaylistDetailContent
import playlistdetail.PlaylistDetailViewModel

/** The playlist page's content, as [StateUpdater]'s kind 0 recomposes it. */
@Composable
fun playlistDetail(viewModel: PlaylistDetailViewModel) = PlaylistDetailContent(viewModel)
