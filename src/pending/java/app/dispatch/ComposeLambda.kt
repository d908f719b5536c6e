/*
 * Packs ten unrelated one-argument callbacks into one Function1. The primary constructor stores up
 * to four captured values plus a kind code, and invoke casts the captures back to concrete types
 * according to kind before running the matching body. The two secondary constructors reorder their
 * arguments into the capture slots and fix kind at 9 and 3, so the slot order read in invoke must
 * match them. Captured Ref holders are mutated in place, so their state carries over between calls
 * on the same instance. Kinds 6 and 2 return a built value; every other path returns Unit.
 */
package app.dispatch

import account.AuthContext
import account.RefreshHandler
import account.RefreshTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.dispatch.h_2
import app.dispatch.j1_2
import app.dispatch.o1_2
import app.dispatch.s1_2
import app.dispatch.w2_2
import com.obrezo.domain.refresh.RefreshSetup
import com.skydoves.balloon.compose.BalloonComposeView
import com.skydoves.balloon.compose.BalloonState
import com.skydoves.balloon.compose.b
import content.ContentLoadTask
import content.ContentViewModel
import detail.DetailSource
import detail.DetailTask
import detail.DetailViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import refresh.RefreshRegistration
import refresh.RefreshStrategy
import request.ContentRequest
import session.MemberSessionManager
import subscription.PremiumPassManager
import subscription.SubscriptionStatusManager

/** Several single-argument callbacks sharing one class; [kind] selects which one runs. */
class ComposeLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Function1<Any?, Any?> {

  /**
   * durationScale goes into the first slot, so the slot order differs from the argument order;
   * kind 9 reads the slots in that order.
   */
  constructor(
    toolingOverride: MutableState<*>,
    transition: x.h0_2,
    durationScale: Ref.FloatRef,
    scope: CoroutineScope
  ) : this(durationScale, toolingOverride, transition, scope, 9)

  /**
   * The unused Int is dropped, measureState goes into the fourth slot, and kind is fixed at 3.
   */
  constructor(
    sizes: ArrayList<*>,
    counter: Ref.IntRef,
    items: List<*>,
    unused: Int,
    measureState: i0.k_2
  ) : this(sizes, counter, items, measureState, 3)

  override fun invoke(input: Any?): Any? {
    when (kind) {
      9 -> {
        val durationScale = first as Ref.FloatRef
        val toolingOverride = second as MutableState<*>
        val transition = third as x.h0_2
        val scope = fourth as CoroutineScope
        val frameTimeNanos = input as Long
        // A non-null override state supplies the frame time used for play time, but the restart
        // below still stores the raw frameTimeNanos as the start.
        val overrideState = toolingOverride.value as State<*>?
        val currentFrameTime = if (overrideState != null) (overrideState.value as Number).toLong() else frameTimeNanos
        val startTime = transition.c
        val animations = transition.a
        // Restart timing on the first frame or when the duration scale changed.
        if (startTime == Long.MIN_VALUE || durationScale.element != x.d_2.l(scope.coroutineContext)) {
          transition.c = frameTimeNanos
          val entries = animations.a
          val size = animations.c
          // Setting i on every animation makes each one rebase its own start v to the play time on
          // its next update.
          for (index in 0 until size) {
            (entries[index] as x.d0_2).i = true
          }
          // Caching the scale means a restart happens again only when the context's scale changes.
          durationScale.element = x.d_2.l(scope.coroutineContext)
        }
        val scale = durationScale.element
        if (scale == 0.0f) {
          // Animations are disabled: jump straight to the target values.
          val entries = animations.a
          val size = animations.c
          for (index in 0 until size) {
            val animation = entries[index] as x.d0_2
            val target = animation.e.c
            (animation.d as MutableState<Any?>).value = target
            animation.i = true
          }
        } else {
          // Wall time is divided by the scale. For example, 200,000,000 ns at scale 2.0 gives
          // 100,000,000 ns, so a larger scale slows animations.
          val playTimeNanos = ((currentFrameTime - transition.c) / scale).toLong()
          val entries = animations.a
          val size = animations.c
          var allFinished = true
          for (index in 0 until size) {
            val animation = entries[index] as x.d0_2
            // Animations already marked finished through f are skipped and keep their last value.
            if (!animation.f) {
              (animation.w.b as MutableState<Any?>).value = false
              if (animation.i) {
                animation.i = false
                animation.v = playTimeNanos
              }
              // Elapsed time counts from the animation's own start v, which is set on its first
              // frame after a restart.
              val elapsed = playTimeNanos - animation.v
              val frameValue = animation.e.f(elapsed)
              (animation.d as MutableState<Any?>).value = frameValue
              animation.f = animation.e.e(elapsed)
            }
            // allFinished stays true only if no animation is still unfinished, and its negation is
            // written to transition.d.
            if (!animation.f) {
              allFinished = false
            }
          }
          (transition.d as MutableState<Any?>).value = !allFinished
        }
      }
      // The value is clamped after syncing from the animation scope. If clamping changed it, both
      // states receive the clamped value, the block runs, animationScope.a() is called and the
      // captured flag is set; otherwise only the block runs.
      8 -> {
        val animatable = first as x.c_2
        val endState = second as x.k_2
        val block = third as Function1<Any?, Any?>?
        val clampingNeeded = fourth as Ref.BooleanRef
        val animationScope = input as x.i_2
        x.d_2.q(animationScope, animatable.c)
        val valueState = animationScope.e as MutableState<Any?>
        val clamped = x.c_2.a(animatable, valueState.value)
        if (clamped != valueState.value) {
          (animatable.c.b as MutableState<Any?>).value = clamped
          (endState.b as MutableState<Any?>).value = clamped
          block?.invoke(animatable)
          animationScope.a()
          clampingNeeded.element = true
        } else {
          block?.invoke(animatable)
        }
      }
      7 -> {
        val viewModel = first as ContentViewModel
        val request = second as ContentRequest
        val id = third as Long?
        val name = fourth as String?
        val authContext = input as AuthContext
        // The request is stored on the view model before the load task is launched in its scope
        // with the captured id, name and the given auth context.
        viewModel.request = request
        viewModel.viewModelScope.launch(block = ContentLoadTask(id, name, viewModel, request, authContext, null))
      }
      6 -> {
        val fieldState = first as o0.p0_2
        val inputService = second as m3.y_2
        val value = third as m3.x_2
        val options = fourth as m3.k_2
        val effectScope = input as DisposableEffectScope
        // The input session is started only when fieldState.b() is true, and the same return value
        // is produced either way.
        if (fieldState.b()) {
          val processor = fieldState.d
          val onValueChange = fieldState.v
          val onImeAction = fieldState.w
          // sessionRef is filled only after the session exists, so the edit callback built here
          // reaches the session through it.
          val sessionRef = Ref.ObjectRef<Any?>()
          val editCallback = h_2(processor, onValueChange, sessionRef, 10)
          val platformService = inputService.a
          platformService.c(value, options, editCallback, onImeAction)
          val session = m3.c0_2(inputService, platformService)
          // The new session is recorded in three places: inputService.b, sessionRef and
          // fieldState.e.
          inputService.b.set(session)
          sessionRef.element = session
          fieldState.e = session
        }
        return o0.x_2()
      }
      5 -> {
        val memberSessionManager = first as MemberSessionManager
        val subscriptionStatusManager = second as SubscriptionStatusManager
        val premiumPassManager = third as PremiumPassManager
        val handler = fourth as RefreshHandler
        val setup = input as RefreshSetup
        // The three managers are registered in order, and each RefreshTask gets a distinct last
        // argument of 0, 1 or 2.
        setup.declare(memberSessionManager, "memberSessionManager")
        setup.onRefresh(
          setup.register(memberSessionManager, RefreshStrategy.CHECKING_ON_APP_ACTIVATION),
          RefreshTask(handler, null, 0)
        )
        setup.declare(subscriptionStatusManager, "subscriptionStatusManager")
        val strategy = RefreshStrategy.ACTIVELY_SCHEDULING
        val registration = setup.register(subscriptionStatusManager, strategy)
        // Replace the registration with one that waits for the member session.
        val registrations = setup.registrations
        registrations.remove(registration)
        val source = registration.source
        val name = registration.name
        val registrationStrategy = registration.strategy
        // The copy keeps source, name and strategy and adds memberSessionManager. Removing the
        // original first leaves only the copy in the list.
        val dependentRegistration = RefreshRegistration(source, name, registrationStrategy, memberSessionManager)
        registrations.add(dependentRegistration)
        setup.onRefresh(dependentRegistration, RefreshTask(handler, null, 1))
        setup.declare(premiumPassManager, "premiumPassManager")
        // premiumPassManager reuses ACTIVELY_SCHEDULING but is registered without the dependency.
        setup.onRefresh(setup.register(premiumPassManager, strategy), RefreshTask(handler, null, 2))
      }
      4 -> {
        val navigated = first as Ref.BooleanRef
        val controller = second as k9.e_2
        val destination = third as h9.z_2
        val args = fourth as Bundle?
        val entry = input as h9.l_2
        // navigated is set before the controller call, so it stays true even if that call throws.
        navigated.element = true
        controller.a(destination, args, entry, emptyList())
      }
      3 -> {
        val sizes = first as MutableList<Any?>?
        val counter = second as Ref.IntRef
        val items = third as List<*>
        val measureState = fourth as i0.k_2
        val measured = input as j0.c1_2
        val placeables = measured.e
        // A null placeable holder counts as zero, so 0 is still appended.
        val count = placeables?.a() ?: 0
        var total = 0
        for (index in 0 until count) {
          // Sizes are packed as width in the high and height in the low 32 bits.
          val size = if (measureState.q == Orientation.Vertical) {
            (measured.e?.c(index) ?: 0L) and 0xffffffffL
          } else {
            (measured.e?.c(index) ?: 0L) shr 32
          }
          // For example, a packed 0x0000006400000032 adds 50 when vertical and 100 when
          // horizontal, so the sum covers only the main axis.
          total += size.toInt()
        }
        // A null sizes list discards the total.
        sizes?.add(total)

        // counter grows by one per call until it equals items.size, then stays there.
        if (counter.element != items.size)
          counter.element++
      }
      2 -> {
        // All four captures and the effect scope are passed to the balloon library's b, and its
        // result is returned.
        return b(
          first as ViewGroup,
          second as View,
          third as BalloonComposeView,
          fourth as BalloonState,
          input as DisposableEffectScope
        )
      }
      1 -> {
        val items = first as List<*>
        val onItemClick = second as Function1<*, *>
        val itemState = third as gz.b0_2
        val itemContent = fourth as p1.d_2
        val gridScope = input as i0.f_2
        val keyFactory = a1.x_2(13)
        val spanFactory = a1.o_2(16)
        val contentTypeFactory = a1.x_2(11)
        val size = items.size
        val key = ai.d_2(1, keyFactory, items)
        val span = bd.p_2(0, spanFactory, items)
        val contentType = ai.d_2(2, contentTypeFactory, items)
        val content = bd.q_2(items, onItemClick, itemState, itemContent)
        val composable = p1.d_2(-1117249557, content, true)
        // Adds items.size entries at once, combining key, span, content type and composable, then
        // sets gridScope.c.
        gridScope.b.c(size, i0.e_2(key, span, contentType, composable))
        gridScope.c = true
      }
      0 -> {
        val consumed = first as Ref.FloatRef
        val scroller = second as s1_2
        val scrollScope = third as w2_2
        val shouldStop = fourth as o1_2
        val animationScope = input as x.i_2
        // Only the part not yet consumed is scrolled. For example, an animated value of 30 with 20
        // consumed gives a delta of 10.
        val delta = ((animationScope.e as MutableState<*>).value as Number).toFloat() - consumed.element
        if (!j1_2.a(delta)) {
          // If the remainder left by scroller.e fails the j1_2.a check, the scope's a() is called
          // and consumed is not advanced.
          if (!j1_2.a(delta - scroller.e(scrollScope, delta))) {
            animationScope.a()
            return Unit
          }
          consumed.element += delta
        }
        // shouldStop is tested on the running consumed total after every frame.
        if (shouldStop.invoke(consumed.element) as Boolean) {
          animationScope.a()
        }
      }
      else -> {
        // This branch handles every kind outside 0–9.
        val id = first as Long?
        val viewModel = second as DetailViewModel
        val name = third as String?
        val source = fourth as DetailSource?
        val authContext = input as AuthContext
        // An unchanged id or a null name returns before any field is written or any task is
        // launched.
        if (id == viewModel.currentId) {
          return Unit
        }
        if (name == null) {
          return Unit
        }
        // All three fields are written before the launch, so the task can read the new values.
        viewModel.currentName = name
        viewModel.currentSource = source
        viewModel.currentId = id
        viewModel.viewModelScope.launch(block = DetailTask(viewModel, null, 1))
      }
    }

    return Unit
  }
}
