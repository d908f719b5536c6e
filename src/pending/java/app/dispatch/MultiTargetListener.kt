/*
 * Shares one target and one flag across several roles: scroll logic, action-bar menu callbacks, a
 * comma-joined StringBuilder, a SparseBooleanArray builder, a text-direction check, a main-looper
 * Handler and a logger. Each method casts target to the type it needs, so calling a method that
 * does not match how the instance was built fails the cast. Depending on the method, flag acts as
 * a re-entrancy guard, a first-item marker, a built marker, the default direction or a logging-off
 * switch.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import androidx.appcompat.widget.ActionMenuView
import app.dispatch.y2
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzji

class MultiTargetListener(
  var target: Any?,
  var flag: Boolean,
) : p2.a_2, hv.j, n.w_2 {

  constructor(target: Any?) : this(target, false)
  constructor(algorithm: y4.e_2?, defaultIsRtl: Boolean) : this(algorithm as Any?, defaultIsRtl)
  /**
   * Kind 6 builds a SparseBooleanArray target for add and build; any other kind builds a
   * main-looper Handler for recycle.
   */
  constructor(kind: Int) : this(
    if (kind == 6) SparseBooleanArray() else Handler(Looper.getMainLooper(), `in`.c0_2(0)),
    false
  )
  constructor() : this(null, false)

  override suspend fun E(consumed: Long, available: Long): t3.q_2 {
    var velocityLeft = 0L
    // With flag false nothing is consumed and zero is returned.
    if (flag) {
      val scrollingLogic = target as y2
      if (!scrollingLogic.i) {
        velocityLeft = (scrollingLogic.a(available) as t3.q_2).a
      }
      velocityLeft = t3.q_2.d(available, velocityLeft)
    }
    return t3.q_2(velocityLeft)
  }

  override fun a(menu: n.l_2, allMenusAreClosing: Boolean) {
    val actionBar = target as i.l0_2
    if (flag) {
      return
    }

    // flag blocks re-entry, so a close triggered during this one returns at once; it is cleared at
    // the end.
    flag = true
    val menuView: ActionMenuView? = actionBar.a.a.a
    if (menuView != null) {
      val presenter = menuView.L
      if (presenter != null) {
        presenter.f()
        val popup = presenter.L
        if (popup != null && popup.b()) {
          popup.i.dismiss()
        }
      }
    }

    actionBar.b.onPanelClosed(108, menu)

    flag = false
  }

  override fun b(item: hv.i_2, index: Int) {
    val builder = target as StringBuilder

    // A true flag suppresses the separator for the first index. For example, 1, 2, 3 with flag
    // initially true give "1, 2, 3".
    if (flag) {
      flag = false
    } else {
      builder.append(", ")
    }
    builder.append(index)
  }

  fun add(value: Int) {
    ur.c_2.w(!flag)
    (target as SparseBooleanArray).append(value, true)
  }

  override fun d(menu: n.l_2): Boolean {
    (target as i.l0_2).b.onMenuOpened(108, menu)
    return true
  }

  fun build(): s6.l_2 {
    // add and build both pass !flag to ur.c_2.w, and build sets flag, so every later call passes
    // false.
    ur.c_2.w(!flag)
    flag = true
    return s6.l_2(target as SparseBooleanArray)
  }

  fun defaultIsRtl(): Boolean {
    return flag
  }

  fun isRtl(text: CharSequence?, count: Int): Boolean {
    // Rejects null text, a negative count and a count longer than the text.
    if (text == null || count < 0 || text.length - count < 0) {
      throw IllegalArgumentException()
    }
    // With no algorithm the default is returned without scanning.
    val algorithm = target as y4.e_2? ?: return defaultIsRtl()
    // 0 = right-to-left, 1 = left-to-right, 2 = not yet known
    var state = 2
    var index = 0
    while (index < count && state == 2) {
      // The first strong character decides. Character codes 0, 14 and 15 are the left-to-right,
      // LRE and LRO classes; 1, 2, 16 and 17 are right-to-left, Arabic, RLE and RLO.
      state = when (Character.getDirectionality(text[index]).toInt()) {
        0, 14, 15 -> 1
        1, 2, 16, 17 -> 0
        else -> 2
      }
      index++
    }
    return when (state) {
      0 -> true
      1 -> false
      else -> defaultIsRtl()
    }
  }

  fun recycle(resource: `in`.z_2, forceNextFrame: Boolean) {
    synchronized(this) {
      // b() runs inline only when not already inside a recycle and not forced; nested or forced
      // calls are posted to the handler as message 1.
      if (!flag && !forceNextFrame) {
        flag = true
        resource.b()
        flag = false
      } else {
        (target as Handler).obtainMessage(1, resource).sendToTarget()
      }
    }
  }

  fun logEvent(event: zzji) {
    // A true flag turns logging off, and any exception from the log call is caught and reported
    // instead of propagating.
    if (flag) {
      zzc.zzn("BillingLogger", "Skipping logging since initialization failed.")
      return
    }
    try {
      (target as androidx.lifecycle.j1_2).B(sq.a_2(null, event, sq.d_2.DEFAULT, null), sb.a_2(9))
    } catch (e: Throwable) {
      zzc.zzn("BillingLogger", "logging failed.")
    }
  }

  override fun s0(consumed: Long, available: Long, source: Int): Long {
    // With flag false, or when scrollingLogic.a.b() is true, 0 is returned and nothing is
    // consumed.
    if (flag) {
      val scrollingLogic = target as y2
      if (!scrollingLogic.a.b()) {
        return scrollingLogic.h(scrollingLogic.d(scrollingLogic.a.e(scrollingLogic.d(scrollingLogic.g(available)))))
      }
    }
    return 0L
  }
}
