/*
 * Renders followed-show screens in Jetpack Compose from LiveData exposed by two view models.
 * screenContent reads list state, premium banner state and fetch status, then shows an empty card,
 * a loading spinner, or one of two layouts. One layout is rows with unfollow buttons plus a
 * trailing premium banner; the other is a grid of image cells built through GridContent.
 * belleTixContent hands one LazyGridState to its grid, so it can watch the grid's layout and ask
 * for another page when the last item is visible. Clicks go back to the view models through
 * lambdas. Both screens show the spinner until the banner state is non-null.
 */
package app.belletix

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import premium.banner.PremiumBanner
import ui.tabs.ScheduleViewModel
import com.obrezo.jr.R
import com.obrezo.presentation.shared.UpsellClickTarget
import app.showlist.BelleTixGridState
import app.showlist.BelleTixGridViewModel
import app.showlist.BelleTixState
import app.showlist.BelleTixViewModel
import app.showlist.PaginatedItems
import app.showlist.PlainItems
import app.showlist.ShowCellItem
import app.channel.state.ImageSize
import fk.FetchStatus
import app.model2.Show
import app.config.appFonts
import na.GridContent
import ur.ContentCard
import app.ui.components.LoadingContainer
import app.ui.components.TrackArtwork
import app.ui.components.drawImageCell

/**
 * Draws one followed show as a tappable row: 60dp artwork, then the title and tagline filling the
 * free width, then a close icon that calls onUnfollowClick. An inset divider sits below the row.
 */
@Composable
fun showItemRow(
    modifier: Modifier,
    show: Show,
    onShowClick: () -> Unit,
    onUnfollowClick: () -> Unit,
) {
    Column(modifier = modifier) {
        // The row takes the minimum intrinsic height of its children. clickable comes before
        // padding, so the tap area includes the padding. There is no end padding because the close
        // icon carries its own.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .clickable(onClick = onShowClick)
                .padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TrackArtwork(
                Modifier.size(60.dp),
                show,
                imageSizes = listOf(ImageSize.DEFAULT),
                contentDescription = show.name ?: "",
                size = 60.dp
            )

            Spacer(Modifier.width(16.dp))

            // weight(1f) lets the text take the leftover width, which pushes the close icon to the
            // end of the row.
            showTitleAndSubtitle(
                modifier = Modifier.weight(1f),
                show = show
            )

            // clickable is applied before size and padding, so the whole 52dp box is tappable
            // while the drawn icon is 52 − 2×16 = 20dp.
            Image(
                painter = painterResource(id = R.drawable.icon_close),
                contentDescription = stringResource(R.string.unfollow),
                modifier = Modifier
                    .clickable(onClick = onUnfollowClick)
                    .size(52.dp)
                    .padding(16.dp),
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(R.color.common__divider)
        )
    }

}


/**
 * Empty is checked before the null banner check, so the empty card can appear while the banner
 * state is still unknown. Any state other than Empty, Loading or PlainItems draws nothing.
 */
@Composable
fun screenContent(
    viewModel: BelleTixViewModel,
    navigatorViewModel: ScheduleViewModel,
    padding: Float
) {
    // Loading is the initial value, so the first composition shows the spinner until the LiveData
    // emits.
    val uiState = viewModel.stateFlow.observeAsState(BelleTixState.Loading).value
    val premiumUpsellState = viewModel.premiumFlow.observeAsState().value
    val fetchStatus = viewModel.fetchFlow.observeAsState().value

    when {
        uiState == BelleTixState.Empty ->
            emptyState(onFindShowsClick = { navigatorViewModel.toFindShows() })

        uiState == BelleTixState.Loading || premiumUpsellState == null ->
            LoadingContainer()

        uiState is PlainItems -> {
            // Only FetchStatus.ON selects the row list. Any other value, including null before the
            // first emission, selects the grid, whose clicks go to itemClicked instead of
            // toShowDetails. The earlier branch already ruled out a null premiumUpsellState here.
            if (fetchStatus == FetchStatus.ON)
                showsList(
                    premiumUpsellState = premiumUpsellState,
                    showItems = uiState.items,
                    contentPadding = PaddingValues(bottom = padding.dp),
                    onShowClick = { show: Show -> viewModel.toShowDetails(show) },
                    onUnfollowClick = { show: Show -> viewModel.unfollow(show) },
                    onUpsellClick = { target: UpsellClickTarget -> viewModel.upsellClicked(target) }
                )
            else
                showItemList(
                    items = uiState.items,
                    contentPadding = PaddingValues(bottom = padding.dp),
                    onShowClick = { show: ShowCellItem -> viewModel.itemClicked(show) },
                    onUpsellClick = { target: UpsellClickTarget -> viewModel.upsellClicked(target) }
                )
        }

        else ->
            Unit
    }
}

/**
 * Full-screen card for a user with no followed shows; its button runs onFindShowsClick.
 */
@Composable
fun emptyState(onFindShowsClick: () -> Unit) {
    ContentCard(
        modifier = Modifier.fillMaxSize(),
        iconRes = R.drawable.icon_followed_shows,
        title = stringResource(R.string.no_followed_shows_title),
        text = stringResource(R.string.no_followed_shows_instructions),
        buttonIconRes = R.drawable.icon_follow,
        buttonIconDescription = stringResource(R.string.follow_icon),
        buttonText = stringResource(R.string.find_shows_button_text),
        onClick = onFindShowsClick,
        bottomContent = {}
    )
}


/**
 * Paginated grid screen. It reuses the grid's scroll state to request more items when the user
 * reaches the end.
 */
@Composable
fun belleTixContent(
    viewModel: BelleTixGridViewModel,
    padding: Float = 0f
) {
    // Keeps the State object rather than its value, so the derivedStateOf below tracks changes to
    // it.
    val responseState = viewModel.itemsFlow.observeAsState(BelleTixGridState.Loading)
    val premiumUpsellState = viewModel.premiumFlow.observeAsState().value
    val gridState = rememberLazyGridState()

    // True once the last loaded item has scrolled into view
    val shouldLoadMore = remember {
        // derivedStateOf only produces a new value when the boolean itself changes, so scrolling
        // within the list does not relaunch the effect. For example, with a total count of 20 and
        // last visible index 19 it becomes true. With nothing visible, lastOrNull gives null,
        // which never equals the count minus one.
        derivedStateOf {
            val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            responseState.value is PaginatedItems &&
                lastVisibleIndex == gridState.layoutInfo.totalItemsCount - 1
        }
    }
    // Keyed on the boolean, so loadMore runs each time it turns true. If new items arrive, the
    // total count grows, the flag falls back to false, and it can fire again at the next end.
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) viewModel.loadMore()
    }

    val itemsState = responseState.value
    when {
        // This screen has no Empty branch; any state other than Loading or PaginatedItems draws
        // nothing.
        itemsState == BelleTixGridState.Loading || premiumUpsellState == null ->
            LoadingContainer()

        itemsState is PaginatedItems ->
            showItemList(
                items = itemsState.items,
                state = gridState,
                contentPadding = PaddingValues(bottom = padding.dp),
                onShowClick = { viewModel.toShowDetails(it) },
                onUpsellClick = { viewModel.upsellClicked(it) }
            )

        else ->
            Unit
    }
}

/**
 * Two single-line, ellipsized texts. A null name or tagline becomes an empty string. The font
 * sizes read a dimension resource's numeric value and reuse it as sp.
 */
@Composable
fun showTitleAndSubtitle(
    modifier: Modifier,
    show: Show
) {
    Column(modifier = modifier) {
        Text(
            text = show.name ?: "",
            color = colorResource(R.color.followed_shows_screen__show_item__title),
            fontSize = dimensionResource(R.dimen.textstyle__title_m__textsize).value.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFonts.second,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = show.artistsTagline ?: "",
            color = colorResource(R.color.followed_shows_screen__show_item__subtitle),
            fontSize = dimensionResource(R.dimen.textstyle__body_small__textsize).value.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = appFonts.second,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Lazy column with one row per item and then one banner entry. Each row's lambdas pass that item's
 * show to the callbacks.
 */
@Composable
fun showsList(
    premiumUpsellState: PremiumBanner,
    showItems: ArrayList<ShowCellItem>,
    contentPadding: PaddingValues,
    onShowClick: (Show) -> Unit,
    onUnfollowClick: (Show) -> Unit,
    onUpsellClick: (UpsellClickTarget) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = contentPadding
    ) {
        items(showItems) { item ->
            showItemRow(
                modifier = Modifier.fillMaxWidth(),
                show = item.show,
                onShowClick = { onShowClick(item.show) },
                onUnfollowClick = { onUnfollowClick(item.show) }
            )
        }
        // The banner is always the last entry, even when showItems is empty.
        item {
            PremiumUpsellBanner(
                state = premiumUpsellState,
                onUpsellClick = onUpsellClick
            )
        }
    }
}

/**
 * When no state is passed, a new grid state is remembered here. belleTixContent passes its own so
 * that its load-more check reads this grid's layout.
 */
@Composable
fun showItemList(
    items: ArrayList<ShowCellItem>,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues,
    onShowClick: (ShowCellItem) -> Unit,
    onUpsellClick: (UpsellClickTarget) -> Unit
) {
    GridContent(
        items = items,
        state = state,
        contentPadding = contentPadding,
        onUpsellClick = onUpsellClick
    ) { item: ShowCellItem ->
        showCard(
            showItem = item,
            onClick = { onShowClick(item) }
        )
    }
}

/**
 * Thin wrapper that draws the cell with the default image size and forwards clicks.
 */
@Composable
fun showCard(
    showItem: ShowCellItem,
    onClick: () -> Unit
) {
    drawImageCell(
        showItem = showItem,
        imageSizes = listOf(ImageSize.DEFAULT),
        onClick = onClick
    )
}
