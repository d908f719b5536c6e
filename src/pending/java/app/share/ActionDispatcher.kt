/*
 * Wraps one captured value and an integer id as a zero-argument function: invoke picks the action
 * by id, casts the captured value to the type that action needs and returns the action's result,
 * or Unit for actions run only for their effects. Ids 0 through 28 each have a branch and any
 * other id falls to the last one. Every branch casts without a check, so an id paired with a value
 * of the wrong type throws ClassCastException. The dispatcher keeps no state of its own beyond its
 * two constructor values.
 */
package app.share

import android.app.RemoteAction
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build

import androidx.lifecycle.c1_2

import app.components.ComponentHandle
import app.holders.ValueHolder
import app.log.TaggedLogger
import app.main.BaseViewModel
import app.main.UserContextViewModel
import app.player.session.ParallelStreamingCheckInSource
import app.player2.BasePlayerViewModel
import app.playback.PlaybackManager
import app.providers.ProviderHandle

import app.dispatch.t1_2

import com.obrezo.app.ui.toastyDialog.ToastyDialogFragment
import com.obrezo.framework.networking.dataTransferObjects.ParallelStreamingDetectionInfoDto
import com.obrezo.jr.R

import h1.b1_2
import h1.p2_2

import h9.o_2
import h9.w_2

import java.util.concurrent.Callable

import app.compose.text.j1_2
import app.compose.text.p0_2

import app.lambdas.s_2

import t3.k_2

import u1.p_2
import u1.q_2

import ua.m_2

class ActionDispatcher(val captured: Any?, val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            // Looks the name up again on every call, the same resource as the factory's
            // networkName but without its caching.
            0 -> (captured as ShareTargetFactory).context.getString(R.string.network_name)
            // Takes the third element: a list shorter than three throws IndexOutOfBoundsException,
            // and a non-Int element throws ClassCastException.
            1 -> (captured as List<*>)[2] as Int
            2 -> {
                (captured as o_2).invoke()
                Unit
            }
            3 -> w_2(captured as String, null, null)
            4 -> (captured as ProviderHandle).provider.get()
            5 -> captured as c2.c_2
            6 -> (captured as ComponentHandle).component.provider.get()
            7 -> {
                (captured as ToastyDialogFragment).dismiss()
                Unit
            }
            8 -> {
                (captured as ValueHolder).value = null
                Unit
            }
            9 -> captured as h3.g
            10 -> (captured as p0_2).d()
            11 -> j1_2(captured as t1_2, 0.0f)
            12 -> t3.j((captured as k_2).a())
            13 -> ma.c_2(captured as oq.a_2, 1)
            14 -> {
                val viewModel = captured as BaseViewModel
                // Each call builds a new logger tagged with the class name and a short prefix,
                // writing to the view model's log sink.
                TaggedLogger("BaseViewModel", "BaseVM", viewModel.logSink())
            }
            15 -> {
                val viewModel = captured as UserContextViewModel
                TaggedLogger("UserContextViewModel", "UCTXVM", viewModel.logSink())
            }
            16 -> {
                val span = captured as r3.b_2
                val sizeState: b1_2 = span.c
                // No shader while the size is unspecified or empty
                if (((sizeState as p2_2).value as c2.e_2).a != 9205357640488583168L &&
                    !c2.e_2.e(((sizeState as p2_2).value as c2.e_2).a)
                ) {
                    span.a.b(((sizeState as p2_2).value as c2.e_2).a)
                } else {
                    null
                }
            }
            17 -> (captured as v0.d_2).N()
            18 -> {
                (captured as r0.g).close()
                Unit
            }
            19 -> s_2.b(captured as RemoteAction)
            20 -> {
                val holder = captured as t1.b_2
                val saver: t1.k_2 = holder.a
                // A holder whose value was never set fails here with IllegalArgumentException
                // instead of passing null on to the saver.
                val value = holder.d ?: throw IllegalArgumentException("Value should be initialized")
                saver.c(holder, value)
            }
            21 -> {
                val registry = (captured as t1.j).c
                var state: Any? = null
                // With no registry the result stays null.
                if (registry != null) {
                    lx.k0_2.c()
                    val bundle = hb.a_2.g(*arrayOf<Pair<String, Any?>>())
                    registry.v(bundle)
                    // An empty bundle is returned as null rather than as an empty bundle.
                    if (!bundle.isEmpty) {
                        state = bundle
                    }
                }
                state
            }
            22 -> {
                val node: w1.o_2 = captured as u0.j
                if (node.F) u0.h_2.b(node) else r0.c_2.b
            }
            23 -> {
                val observer = captured as q_2
                // The whole pass repeats for as long as observer.b() returns true after it.
                do {
                    // The flag is checked and set under observer.h, so only one pass runs at a
                    // time and a call that finds it set skips this round; the finally clears it
                    // even when a callback throws.
                    synchronized(observer.h) {
                        if (!observer.b) {
                            observer.b = true
                            try {
                                val scopeMaps = observer.g as j1.e_2
                                val content = scopeMaps.a
                                val size = scopeMaps.c
                                for (i in 0 until size) {
                                    val scopeMap = content[i] as p_2
                                    val invalidated = scopeMap.g_2
                                    val onChanged = scopeMap.a
                                    val elements = invalidated.b
                                    val metadata = invalidated.a
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        // Walks the control bytes, eight slots per group, and
                                        // notifies every occupied slot
                                        while (true) {
                                            var word = metadata[group]
                                            // A control byte with its high bit set and lowest bit
                                            // clear sets the high bit of its lane in the result;
                                            // when all eight lanes are set the group holds no
                                            // occupied slot and is skipped.
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Gives 8 for groups before the last and 7 for the
                                                // last: with lastGroup 2, group 0 gives 8 - (1 ushr
                                                // 31) = 8 and group 2 gives 8 - (-1 ushr 31) = 7.
                                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    // A byte below 128 has its high bit clear and marks
                                                    // an occupied slot, whose element sits at index
                                                    // group * 8 + slot.
                                                    if ((word and 0xffL) < 128L) {
                                                        onChanged.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                // Only the last group scans fewer than eight slots,
                                                // so this ends the walk right after it.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Called once per scope map, after all of its occupied slots
                                    // were passed to onChanged.
                                    invalidated.b()
                                }
                            } finally {
                                observer.b = false
                            }
                        }
                    }
                } while (observer.b())
                Unit
            }
            24 -> {
                db.b_2.a(captured as m_2)
                Unit
            }
            25 -> {
                val workManager = captured as ua.q_2
                val database = workManager.c
                val sdkInt = Build.VERSION.SDK_INT
                val context = workManager.a
                val tag = xa.c_2.f
                // On API level 34 and newer, cancelAll is first called on the scheduler that
                // xa.a_2.b returns for the context.
                if (sdkInt >= 34) {
                    xa.a_2.b(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                // Each job id in the list from xa.c_2.e is passed to xa.c_2.d; a null or empty
                // list skips the loop.
                val pendingJobs = xa.c_2.e(context, jobScheduler)
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    val size = pendingJobs.size
                    var i = 0
                    while (i < size) {
                        val job = pendingJobs[i]
                        i++
                        xa.c_2.d(jobScheduler, (job as JobInfo).id)
                    }
                }
                val workSpecDao = database.D()
                val roomDatabase = workSpecDao.a
                roomDatabase.b()
                val statementHolder = workSpecDao.n
                val statement = statementHolder.a()
                // The outer finally hands the statement back to statementHolder.g even if
                // roomDatabase.c() throws; the inner one calls roomDatabase.q() whether or not
                // statement.d() throws, and roomDatabase.w() is reached only when it succeeds.
                try {
                    roomDatabase.c()
                    try {
                        statement.d()
                        roomDatabase.w()
                    } finally {
                        roomDatabase.q()
                    }
                } finally {
                    statementHolder.g(statement)
                }
                // Runs last, and only after the database step completed without throwing.
                ua.h_2.b(workManager.b, database, workManager.e)
                Unit
            }
            // Asks the source's Moshi instance for the adapter of
            // ParallelStreamingDetectionInfoDto on each call.
            26 -> (captured as ParallelStreamingCheckInSource).moshi.adapter(ParallelStreamingDetectionInfoDto::class.java)
            27 -> {
                val viewModel = captured as BasePlayerViewModel
                c1_2.b(
                    (viewModel.playerComponents().playbackManager as PlaybackManager).playerState.updates,
                    c1_2.k(viewModel).a,
                    2
                )
            }
            // Any exception the Callable throws propagates out of invoke unchanged.
            28 -> (captured as Callable<*>).call()
            else -> (captured as ta.k0_2).d()
        }
    }
}
