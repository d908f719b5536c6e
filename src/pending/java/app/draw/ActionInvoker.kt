/*
 * Runs one of many small actions chosen by an integer kind, casting owner and arg to whatever
 * types that kind expects, and returns either a computed value or Unit. Most branches resolve a
 * value through a LazyValue, falling back to an owner whose type depends on the kind. The rest
 * rebuild a draw cache, copy an observed value, compute bounds or a ratio, queue database work and
 * reschedule, reset the state fields of a CastController, or post a callback to an executor. An
 * owner or arg that does not match the kind fails with ClassCastException.
 */
package app.draw

import android.util.Log
import androidx.lifecycle.p1_2
import androidx.lifecycle.p_2
import androidx.work.impl.WorkDatabase
import app.callbacks.BaseContentGridFragment
import app.constraints.TaskRunnable
import app.belletix.MixShowsFragment
import app.jobs.SuspendJob
import app.ui.callbacks.ObservedNode
import app.ui.controller.DatabaseTask
import app.util.ResultCallback
import cast.CastController
import cast.CastEvent
import cast.CastState
import com.obrezo.app.ui.curatorDetail.CuratorDetailFragment
import com.obrezo.app.ui.dataPreferences.PrivacyDialog
import com.obrezo.app.ui.dataPreferences.PrivacySettingsDialog
import com.obrezo.app.ui.dev.logFiles.LogFilesFragment
import com.obrezo.app.ui.dev.offlineContent.OfflineContentInspectorFragment
import com.obrezo.app.ui.likes.LikesFragment
import com.obrezo.app.ui.playlistDetail.PlaylistDetailFragment
import com.obrezo.app.ui.playlistDetail.PlaylistEndDialog
import com.obrezo.app.ui.premium.PaymentFailedFragment
import com.obrezo.app.ui.premium.PremiumFragment
import com.obrezo.app.ui.premium.PremiumOnlyAnnouncementDialogFragment
import com.obrezo.app.ui.premium.PremiumPlansFragment
import com.obrezo.app.ui.premium.PremiumProcessingFragment
import com.obrezo.app.ui.search.SearchFragment
import com.obrezo.app.ui.settings.ExternalMediaPreferencesFragment
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.app.ui.settings.QualitySettingsSelectorFragment
import com.obrezo.app.ui.settings.SettingsFragment
import com.bumptech.glide.n_2
import coroutines.CoroutineLauncher
import dispatch.CallbackRunnable
import geometry.Bounds
import geometry.PackedOffset
import imaging.ImageTarget
import lazy.LazyValue
import node.Coordinator
import shapes.RectFactory
import sizing.SizeConversions
import state.MutableStateHolder
import state.StateHolder
import unit.IntPoint
import work.ScheduleHelper
import work.WorkController
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.b0_2
import java.util.UUID
import java.util.concurrent.Executor

/**
 * owner and arg are untyped and each branch casts them itself, so a caller must pair them with the
 * matching kind.
 */
class ActionInvoker(
    val kind: Int,
    val owner: Any?,
    val arg: Any?,
) : Function0<Any?> {
    /**
     * Any kind outside 0 to 28, negative values included, falls to the else branch, which does the
     * lazy lookup with a MixShowsFragment owner.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // DrawWithContentNode.draw runs kind 0 inside NodeUtils.observeReads. It calls the
            // node's current onBuildDrawCache with the state, and draw throws if that call leaves
            // the state's result null.
            val node = owner as DrawWithContentNode
            node.onBuildDrawCache.invoke(arg as DrawState)
            Unit
        }

        1 -> {
            // The lazy value is forced here. If it is also a p_2, its c() is returned; otherwise
            // c() of the owner, cast to BaseContentGridFragment, is returned. Every lazy kind
            // repeats this pattern and differs only in the owner's type.
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as BaseContentGridFragment).c()
            desc
        }

        2 -> {
            val host = owner as b0_2
            // Stores the node's readValue() into field a of the b0_2 owner.
            host.a = (arg as ObservedNode).readValue()
            Unit
        }

        3 -> {
            // Bounds from an owner lambda win when it returns non-null. If owner is null or
            // returns null, the Coordinator in arg is used only while its tailNode() is attached.
            // An attached 100x40 coordinator gives a rect at offset 0 of size 100x40, and a
            // detached one gives null.
            val override = owner as (() -> Bounds?)?
            val bounds = override?.invoke() ?: (arg as Coordinator).let { parent ->
                if (parent.tailNode().isAttached) parent else null
            }?.let { RectFactory.fromOffsetAndSize(0L, SizeConversions.toSize(it.size)) }
            bounds
        }

        4 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PlaylistDetailFragment).c()
            desc
        }

        5 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PlaylistEndDialog).c()
            desc
        }

        6 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PaymentFailedFragment).c()
            desc
        }

        7 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PremiumFragment).c()
            desc
        }

        8 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PremiumOnlyAnnouncementDialogFragment).c()
            desc
        }

        9 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PremiumPlansFragment).c()
            desc
        }

        10 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PremiumProcessingFragment).c()
            desc
        }

        11 -> {
            val host = owner as WorkController
            // A TaskRunnable built with the UUID is handed to the database through v() before
            // ScheduleHelper.schedule runs with the controller's config and schedulers. Kind 12
            // keeps the same order.
            host.workDatabase.v(TaskRunnable(18, host, arg as UUID))
            ScheduleHelper.schedule(host.config, host.workDatabase, host.schedulers)
            Unit
        }

        12 -> {
            val host = arg as WorkController
            val database: WorkDatabase = host.workDatabase
            // Kind 12 swaps roles: arg is the controller and owner is a String passed into the
            // DatabaseTask.
            database.v(DatabaseTask(database, owner as String, host, 9))
            ScheduleHelper.schedule(host.config, database, host.schedulers)
            Unit
        }

        13 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as CuratorDetailFragment).c()
            desc
        }

        14 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as SearchFragment).c()
            desc
        }

        15 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PrivacyDialog).c()
            desc
        }

        16 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as PrivacySettingsDialog).c()
            desc
        }

        17 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as ExternalMediaPreferencesFragment).c()
            desc
        }

        18 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as MyAccountFragment).c()
            desc
        }

        19 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as QualitySettingsSelectorFragment).c()
            desc
        }

        20 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as SettingsFragment).c()
            desc
        }

        21 -> {
            val request = owner as n_2
            // Calls n on the n_2 owner with the ImageTarget from arg.
            request.n(arg as ImageTarget)
            Unit
        }

        22 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as LogFilesFragment).c()
            desc
        }

        23 -> {
            val player = (owner as CastController).state
            // The dragged item and its offset are read before draggedKey is cleared below, and the
            // startOffset reset uses this snapshot.
            val lastCast = player.draggedItem()

            val info = player.draggedKey
            // previousState is null when there is no dragged item, so startOffset below becomes
            // IntPoint(0L).
            val previousState = lastCast?.let { IntPoint(it.offset()) }

            val previousItem = player.draggedItem()?.index()
            // Only when the dragged item has a non-null index is draggedKey's value copied into
            // previousKey and a SuspendJob launched on the state's scope from currentOffset().
            if (previousItem != null) {
                (player.previousKey as MutableStateHolder<Any?>).value =
                    (info as MutableStateHolder<*>).value
                CoroutineLauncher.launch(
                    player.scope,
                    null,
                    null,
                    SuspendJob(player, player.currentOffset(), null, 3),
                    3)
            }

            (player.dragDelta as MutableStateHolder<Any?>).value = PackedOffset(0L)
            (info as MutableStateHolder<Any?>).value = null
            (player.startOffset as MutableStateHolder<Any?>).value = IntPoint(
                previousState?.packedValue ?: 0L)

            val scroller = player.scroller
            // This launch happens after dragDelta, draggedKey and startOffset are reset. Hovered
            // item and bounds are cleared next, and the arg callback runs last.
            CoroutineLauncher.launch(
                scroller.scope,
                null,
                null,
                CastEvent(scroller, null, 1),
                3)
            (player.hoveredItem as MutableStateHolder<Any?>).value = null
            (player.hoveredBounds as MutableStateHolder<Any?>).value = null
            (arg as () -> Unit).invoke()
            // Side-effect branches return Unit, so invoke always yields a value.
            Unit
        }

        // Returns true only when draggedKey's current value equals the Long owner; a null value
        // gives false.
        24 -> {
            (owner as Long) == ((arg as CastState).draggedKey as MutableStateHolder<*>).value
        }

        25 -> {
            val lambdaState = owner as StateHolder<*>
            val bitrateLambda = arg as StateHolder<*>
            // Divides the owner holder's lambda result by the arg holder's value in thousandths.
            // For 2 and 4000 this gives 2 / 4.0 = 0.5.
            val chunkDuration = ((lambdaState.value as Function0<*>).invoke() as Number).toFloat()
            val totalDuration = (bitrateLambda.value as Number).toFloat() / 1000f

            // A zero in the arg holder makes this a float division by zero, which yields infinity
            // or NaN rather than throwing.
            chunkDuration / totalDuration
        }

        26 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as OfflineContentInspectorFragment).c()
            desc
        }

        27 -> {
            Log.i("PlayServicesImpl", "During clear credential, signed out successfully!")
            val result = arg as ResultCallback
            (owner as Executor).execute(CallbackRunnable(result, 1))
            Unit
        }

        28 -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as LikesFragment).c()
            desc
        }

        else -> {
            val host = (arg as LazyValue<*>).value as p1_2
            val desc = (host as? p_2)?.c() ?: (owner as MixShowsFragment).c()
            desc
        }
    }
}
