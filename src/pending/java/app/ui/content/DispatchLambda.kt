/*
 * Wraps many unrelated callbacks in one Function1, choosing the work from `kind` and casting the
 * two captured values and the call's input to the types that branch expects. The branches cover
 * inset and drag handling, drawing and placement, screen updates in settings and playlist views,
 * view-model setup, refresh registration, database writes on a passed connection, and a query that
 * builds track-id rows. Kinds 0 to 28 each have their own branch, and any other kind runs the
 * query branch. A caller must pair each kind with matching argument types, or the casts throw
 * ClassCastException. Most branches return Unit, but kinds 9, 24 and the query branch return
 * values.
 */
package app.ui.content

import android.database.SQLException
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewModelScope
import app.browse.items.CuratorDetailViewModel
import app.browse.items.PlaylistItem
import app.channel.dao.ChannelDao
import app.channel.dao.ChannelEntity
import app.channel.dao.ChannelFilterEntity
import app.channel.dao.ChannelFilterRow
import app.common2.MapConverter
import app.coroutine.StateMachineLambda
import app.data.ArtworkStyle
import app.data.ChannelFiltersRefresher
import app.filters.ChannelFiltersRepository
import app.keyvalue.KeyValue
import app.keyvalue.KeyValueDao
import app.media.ArtworkImage
import app.network.quality.QualitySetting
import app.offline2.ContentScopedTrackIdRaw
import app.offline2.OfflineContentEntity
import app.offline2.OfflineTrackEntity
import app.offline2.OfflineTrackRepository
import app.offline.cleanup.DownloadState
import app.refresh.RefreshCondition
import app.schedule.ScheduleRefreshCoroutine
import app.schedule.RenleRexFilter
import app.schedule.RenleRexViewModel
import app.schedule.UpdateDataIfNeededCoroutine
import app.settings.QualitySettingsInfo
import app.sync.RefreshChannelFiltersCoroutine
import app.ui.binding.FragmentQualitySettingsBinding
import app.ui.binding.PlaylistEndDialogBinding
import app.ui.binding.SettingsBinding
import app.ui.browse.PlaylistItemBinder
import app.ui.image.ArtworkLoader
import app.ui.settings.QualitySettingsAdapter
import com.obrezo.app.ui.playlistDetail.PlaylistEndDialog
import com.obrezo.app.ui.settings.QualitySettingsSelectorFragment
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.domain.playback.types.SyncableContentId
import com.obrezo.domain.refresh.RefreshSetup
import com.obrezo.jr.R
import com.skydoves.balloon.compose.BalloonComposeView
import com.skydoves.balloon.compose.q
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

/**
 * Holds no mutable state of its own. Every branch reads `first` and `second` only as the objects
 * captured at construction.
 */
class DispatchLambda(
  val kind: Int,
  val first: Any?,
  val second: Any?,
) : Function1<Any?, Any?> {

  /**
   * Takes `kind` last and drops `third`, so that value is never kept or read by any branch.
   */
  constructor(
    first: Any?,
    second: Any?,
    third: Any?,
    kind: Int,
  ) : this(kind, first, second)

  /**
   * Kinds 1, 2, 5, 10 and 17 use only the captured values and ignore `input`.
   */
  override fun invoke(input: Any?): Any? {
    return when (kind) {
    0 -> {
      val holder = first as a1.s0_2
      val insets = second as f0.k0_2
      val consumed = input as f0.j2_2
      val combined = f0.h0_2(insets, consumed)
      (holder.a as h1.p2_2).value = combined
      Unit
    }
    1 -> {
      val viewModel = first as CuratorDetailViewModel
      val name = second as String
      // Starts work in viewModelScope without keeping the Job, so it is cancelled with the view
      // model and nothing here can cancel it earlier.
      viewModel.viewModelScope.launch(block = StateMachineLambda(viewModel, name, null, 3))
      Unit
    }
    2 -> {
      val owner = first as b0.a_2
      val request = second as b0.g
      owner.a.k(request)
      Unit
    }
    3 -> {
      val dragTarget = first as a1.j
      val dragNode = second as b0.t0_2
      val position = (input as b0.w_2).a
      // Reverse the delta when the drag direction is inverted
      val delta = if (dragNode.f0) c2.b_2.h(-1.0f, position) else c2.b_2.h(1.0f, position)
      // The packed long holds two 32-bit float bit patterns. Vertical orientation reads the low
      // half, and any other orientation reads the high half, which gives a single-axis delta.
      val axisDelta = Float.fromBits(
        (if (dragNode.b0_3 == b0.t1_2.Vertical) delta and 0xffffffffL else delta shr 32).toInt()
      )
      when (dragTarget.a) {
        0 -> {
          val state = dragTarget.b as a1.k_2
          val scope = state.C as a1.h_2
          // A NaN offset counts as 0, so with no stored offset, a 5-pixel drag yields 5.
          val offset = (if (state.i().isNaN()) 0.0f else state.i()) + axisDelta
          val minAnchor = state.h().a.values.minOrNull() ?: Float.NaN
          val maxAnchor = state.h().a.values.maxOrNull() ?: Float.NaN
          // With anchors {0, 300}, an offset of 350 becomes 300. With no anchors both bounds are
          // NaN, no comparison holds, and the offset passes through unchanged.
          val newOffset = offset.coerceIn(minAnchor, maxAnchor)
          val target = scope.a
          (target.w as h1.j2_2).l(newOffset)
          (target.B as h1.j2_2).l(0.0f)
        }
        else -> (dragTarget.b as e1.p1_2).a(axisDelta)
      }
      Unit
    }
    4 -> {
      val scrollLogic = first as b0.w2_2
      val scrollable = second as b0.y2
      val event = input as b0.w_2
      // A true flag on the event flips the sign of the delta before it is handed on.
      val direction = if (event.b) -1.0f else 1.0f
      val position = event.a
      scrollLogic.a(
        1,
        c2.b_2.h(
          direction,
          if (scrollable.d == b0.t1_2.Horizontal) c2.b_2.a(position, 0.0f, 1) else c2.b_2.a(
            position,
            0.0f,
            2,
          ),
        ),
      )
      Unit
    }
    5 -> {
      val accumulator = first as b0.o3_2
      val function = second as (Float) -> Any?
      // Hand over the pending delta and reset it
      val pending = accumulator.e
      accumulator.e = 0.0f
      function.invoke(pending)
      Unit
    }
    6 -> {
      val binding = first as PlaylistEndDialogBinding
      val dialog = second as PlaylistEndDialog
      val image = input as ArtworkImage
      // Sizes the request by the dimen width and shows the placeholder drawable while loading.
      ArtworkLoader.loadArtwork(
        binding.artworkImageView,
        dialog.resources.getDimensionPixelSize(R.dimen.playlist_end_artwork_width),
        R.drawable.placeholder_art,
        image,
        ArtworkStyle.DEFAULT,
      )
      Unit
    }
    7 -> {
      val anchor = first as z3.d_2
      val endAnchor = second as z3.d_2
      val scope = input as z3.c_2
      nq.s1_2.q(scope.d, anchor.d, 0.0f, 6)
      jp.e_2.E(scope.e, anchor.h, 10)
      jp.e_2.F(scope.g, scope.c.g, 4, 4)
      nq.s1_2.q(scope.f, endAnchor.d, 0.0f, 6)
      // Set the width dimension to "spread" and write it into the constraint container
      val spread = z3.m_2("spread")
      val delegate = scope.h
      // The first entry of this array supplies the key under which the element is written into the
      // container.
      val property = z3.c_2.i[0]
      delegate.b = spread
      val container = (delegate.c as z3.c_2).b
      val name = property.name
      val maxValue = spread.c.b as String?
      val minValue = spread.b.b as String?
      val element: d4.c_2 = if (minValue == null && maxValue == null) {
        spread.a.e()
      } else {
        val dimension: d4.b_2 = d4.g(CharArray(0))
        if (minValue != null) {
          dimension.F("min", spread.b.e())
        }
        if (maxValue != null) {
          dimension.F("max", spread.c.e())
        }
        dimension.F("value", spread.a.e())
        dimension
      }
      container.F(name, element)
      Unit
    }
    8 -> {
      val dao = first as KeyValueDao
      val kv = second as KeyValue
      val connection = input as fa.a_2
      dao.insertAdapter.N(connection, kv)
      Unit
    }
    // Returns q's result unchanged instead of Unit.
    9 -> q(first as BalloonComposeView, second as ComposeView, input as h1.k0_2)
    10 -> {
      val binder = first as PlaylistItemBinder
      val item = second as PlaylistItem
      // Passes the wrapped playlist, not the list item, to the click callback.
      binder.onItemClick.invoke(item.playlist)
      Unit
    }
    11 -> {
      val dao = first as ChannelDao
      val row = second as ChannelFilterRow
      val connection = input as fa.a_2
      dao.defaultFetcher.N(connection, row)
      Unit
    }
    12 -> {
      val dao = first as ChannelDao
      val entity = second as ChannelEntity
      val connection = input as fa.a_2
      dao.relationFetcher.N(connection, entity)
      Unit
    }
    13 -> {
      val dao = first as ChannelDao
      val filter = second as ChannelFilterEntity
      val connection = input as fa.a_2
      dao.channelFetcher.N(connection, filter)
      Unit
    }
    14 -> {
      val dao = first as ChannelDao
      val connection = second as fa.a_2
      val map = input as u.e_2
      // Fills the given map using the same connection, so the work runs on the caller's
      // connection.
      dao.loadRelations(connection, map)
      Unit
    }
    15 -> {
      val colorState = first as h1.x2_2
      val widthState = second as h1.x2_2
      val drawScope = input as f2.e_2
      val strokeWidth = drawScope.Z(e1.n0_2.c)
      val color = (colorState.value as d2.v_2).a
      val half = 2f
      // Takes half of the fixed size, converted by Z. Subtracting half the stroke keeps the stroke
      // inside that radius: a 24-pixel radius with a 2-pixel stroke is passed as 23.
      val radius = drawScope.Z(g1.n_2.a / half)
      val halfStroke = strokeWidth / half
      f2.e_2.d0(drawScope, color, radius - halfStroke, 0L, f2.h_2(strokeWidth, 0.0f, 0, 0, 30), 108)
      // The second call runs only when the width state compares above zero, and it takes its
      // radius from that width less half the stroke.
      if (t3.f_2.a((widthState.value as t3.f_2).a, 0f) > 0) {
        f2.e_2.d0(
          drawScope,
          (colorState.value as d2.v_2).a,
          drawScope.Z((widthState.value as t3.f_2).a) - halfStroke,
          0L,
          f2.g.b,
          108,
        )
      }
      Unit
    }
    16 -> {
      val holder = first as f1.g
      val insets = second as f0.j2_2
      val consumed = input as f0.j2_2
      val combined = f0.h0_2(insets, consumed)
      (holder.a as h1.p2_2).value = combined
      Unit
    }
    17 -> {
      val adapter = first as QualitySettingsAdapter
      val setting = second as QualitySetting
      adapter.onItemSelected.invoke(setting)
      Unit
    }
    18 -> {
      val binding = first as FragmentQualitySettingsBinding
      val fragment = second as QualitySettingsSelectorFragment
      val info = input as QualitySettingsInfo
      // Swaps the progress layout for the list before the data arrives.
      binding.progressLayout.visibility = View.GONE
      binding.qualitySettingsListView.visibility = View.VISIBLE
      val adapter = fragment.adapter
      val selectedItem = info.selectedItem
      val items = info.items
      adapter.selectedItem = selectedItem
      adapter.items = items
      // Called after both selectedItem and items are set, so the redraw sees them together.
      adapter.notifyDataSetChanged()
      Unit
    }
    19 -> {
      val fragment = first as SettingsFragment
      val binding = second as SettingsBinding
      val isAvailable = input as Boolean
      fragment.isOfflineAvailable = isAvailable
      // Keeps the stored flag and the container's visibility in step for the same value.
      binding.offlineSettingsContainer.visibility = if (isAvailable) View.VISIBLE else View.GONE
      Unit
    }
    20 -> {
      val viewModel = first as RenleRexViewModel
      val filter = second as RenleRexFilter
      viewModel.renleRexFilter = filter
      // Read the saved "selectedDate" entry, preferring its state flow value
      val handleImpl = viewModel.savedStateHandle.b
      val regular = handleImpl.b as LinkedHashMap<String, Any?>
      val flows = handleImpl.e as LinkedHashMap<String, Any?>
      val value: Any? = try {
        val flow = flows["selectedDate"] as my.g0_2?
        if (flow != null) {
          (flow as my.x0_2).value ?: regular["selectedDate"]
        } else {
          regular["selectedDate"]
        }
      } catch (e: ClassCastException) {
        regular.remove("selectedDate")
        (handleImpl.d as LinkedHashMap<String, Any?>).remove("selectedDate")
        flows.remove("selectedDate")
        null
      }
      val s = value as String?
      val time: LocalDateTime? = if (s != null) {
        viewModel.logger.log("Restoring previously selected date: $s")
        // Joda DateTime.parse throws on a malformed string, and nothing in this branch catches it.
        DateTime.parse(s).toLocalDateTime()
      } else {
        null
      }
      // The date is set before the update coroutine is launched, so that coroutine starts with the
      // restored value.
      viewModel.setSelectedDate(time)
      viewModel.viewModelScope.launch(block = UpdateDataIfNeededCoroutine(viewModel, null))
      viewModel.onPlayerStatusUpdateUseCase.addListener(viewModel.onPlayerStatusListener)
      // Cancels any earlier scheduled refresh before the new one is stored, so repeat calls do not
      // leave the old job in updateJob.
      viewModel.updateJob?.cancel(null)
      viewModel.updateJob = viewModel.viewModelScope.launch(block = ScheduleRefreshCoroutine(viewModel, null, 1))
      Unit
    }
    21 -> {
      val node = first as f0.l1_2
      val placeable = second as u2.h1_2
      val scope = input as u2.g1_2
      if (node.I) {
        u2.g1_2.l(scope, placeable, scope.m0(node.G), scope.m0(node.H))
      } else {
        u2.g1_2.h(scope, placeable, scope.m0(node.G), scope.m0(node.H))
      }
      Unit
    }
    22 -> {
      val node = first as f0.n1_2
      val placeable = second as u2.h1_2
      val scope = input as u2.g1_2
      // Unpacks the long as two ints, the high 32 bits first. For example, 0x0000000A00000014
      // gives 10 and 20.
      val offset = (node.G.invoke(scope) as t3.j).a
      if (node.H) {
        u2.g1_2.p(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
      } else {
        u2.g1_2.s(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
      }
      Unit
    }
    23 -> {
      val node = first as f0.p1_2
      val placeable = second as u2.h1_2
      val scope = input as u2.g1_2
      if (node.K) {
        u2.g1_2.l(scope, placeable, scope.m0(node.G), scope.m0(node.H))
      } else {
        u2.g1_2.h(scope, placeable, scope.m0(node.G), scope.m0(node.H))
      }
      Unit
    }
    24 -> {
      val holder = first as f0.l2_2
      val view = second as View
      val listener = holder.u
      // Only the first user installs the insets listener on the view
      if (holder.t == 0) {
        a5.o0_2.k(view, listener)
        // An unattached view gets no inset request here. The attach-state listener added next can
        // react once the view is attached.
        if (view.isAttachedToWindow) {
          view.requestApplyInsets()
        }
        view.addOnAttachStateChangeListener(listener)
        a5.x0_2.r(view, listener)
      }
      holder.t++
      f0.k2_2(0, holder, view)
    }
    25 -> {
      val repository = first as ChannelFiltersRepository
      val refresher = second as ChannelFiltersRefresher
      val setup = input as RefreshSetup
      // Registers the repository under a fixed key before the refresh is tied to the
      // app-activation condition.
      setup.register(repository, "channelFiltersRepository")
      setup.perform(
        setup.trigger(repository, RefreshCondition.CHECKING_ON_APP_ACTIVATION),
        RefreshChannelFiltersCoroutine(refresher, repository, null),
      )
      Unit
    }
    26 -> {
      val dao = first as OfflineTrackRepository
      val entities = second as ArrayList<*>
      val connection = input as fa.a_2
      val upsertAdapter = dao.upsertAdapter
      val size = entities.size
      var index = 0
      // Handles entities in list order. Each insert that throws SQLException falls back to the
      // second adapter for the same entity, while any other exception stops the remaining
      // entities.
      while (index < size) {
        val entity = entities[index]
        index++
        // Insert, falling back to an update when the insert fails
        try {
          (upsertAdapter.a as wp.f_2).N(connection, entity)
        } catch (e: SQLException) {
          ws.e2_2.e(e)
          (upsertAdapter.b as ur.c_2).E(connection, entity)
        }
      }
      Unit
    }
    27 -> {
      val dao = first as OfflineTrackRepository
      val content = second as OfflineContentEntity
      val connection = input as fa.a_2
      dao.insertAdapter.N(connection, content)
      Unit
    }
    28 -> {
      val dao = first as OfflineTrackRepository
      val track = second as OfflineTrackEntity
      val connection = input as fa.a_2
      val upsertAdapter = dao.upsertAdapter
      // Handles a single track the same way as the list branch: try the insert first, then retry
      // on the second adapter after an SQLException.
      try {
        (upsertAdapter.a as wp.f_2).N(connection, track)
      } catch (e: SQLException) {
        ws.e2_2.e(e)
        (upsertAdapter.b as ur.c_2).E(connection, track)
      }
      Unit
    }
    else -> {
      val sql = first as String
      val states = second as Set<*>
      val connection = input as fa.a_2
      val statement = connection.Y(sql)
      val list = try {
        // Bind positions start at 1 and follow the set's iteration order, so {A, B} fills
        // parameters 1 and 2. The SQL must have exactly one placeholder per state.
        var index = 1
        for (state in states) {
          statement.s(index, OfflineTrackRepository.downloadStateName(state as DownloadState))
          index++
        }
        val rows = ArrayList<ContentScopedTrackIdRaw>()
        while (statement.S()) {
          // Column 0 holds the content id and column 1 the track id. A row whose content id
          // converts to null aborts the whole query with an IllegalStateException.
          val contentId: SyncableContentId = MapConverter.toSyncableContentId(statement.G(0))
            ?: throw IllegalStateException("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
          val trackId = statement.getLong(1)
          rows.add(ContentScopedTrackIdRaw(contentId, trackId))
        }
        rows
      } finally {
        // The statement is closed on both the normal and the throwing path.
        statement.close()
      }
      list
    }
    }
  }
}
