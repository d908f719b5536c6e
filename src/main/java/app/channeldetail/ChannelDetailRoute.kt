package app.channeldetail

import androidx.compose.runtime.Composable
import app.channelpage.Channel
import app.channelpage.ChannelDetailViewModel

/** The channel page's route (StateLambda kind 0 renders it): the page that the view model's state draws. */
@Composable
fun ChannelDetailRoute(viewModel: ChannelDetailViewModel) = Channel(viewModel)
