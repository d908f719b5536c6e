/*
 * Supplies the bodies of several Compose lambdas from one class, with kind choosing the body and
 * callback shared by all of them. Kind 0 passes a pointer change's c, wrapped by c2.b_2, to
 * callback. Kinds 1 and 2 fill a feedback dialog frame laid out by constraint references: the
 * first with three rating options, the second with a rate prompt and three buttons. Kind 3 returns
 * a pointer-input modifier backed by a remembered coroutine scope and press state, and any other
 * kind shows one channel item. Each action handed to a child wraps callback in FeedbackActions or
 * ItemActions with its own code. The rememberedValue and changed calls in each branch must run in
 * the same order on every composition, since the composer matches slots by position.
 */
package app.dispatch

import androidx.compose.ui.res.painterResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.actions.FeedbackActions
import app.buttons.DialogButtons
import app.channel.follow.ListChannelCellItem
import app.feedback.LinkedConstrainLambdas
import app.functions.ModifierFactory
import app.input.PressPointerHandler
import app.items.ItemActions
import app.options.FeedbackOptions
import app.res.StringResources
import app.channeldetail.ChannelDetailScreens
import app.text.DialogTexts
import app.ui.ConstrainLambdas
import com.obrezo.jr.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics

class FeedbackContent
    (
    val callback: Function1<Any?, Any?>,
    val kind: Int,
) : ModifierFactory {


         override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
                  // empty is the marker compared against values read by impl.rememberedValue(). Getting it back
                  // means nothing was stored yet, so a new value is built and stored with h0.
                  val modifier = Modifier
                  val empty: h1.g = Composer.Empty
                  return when (kind) {
                            0 -> {
                                      // Only the c value of the change reaches callback; the value
                                      // callback returns is dropped and Unit is returned.
                                      val change = second as q2.t_2
                                      callback.invoke(c2.b_2(change.c))
                                      Unit
                            }

                            1 -> {
                                      // first, second and third are the constraint scope receiver,
                                      // the composer and the incoming changed flags.
                                      val column = first as z3.j
                                      val composer          = second as Composer
                                      var changedFlags      = third as Int
                                      Intrinsics.checkNotNullParameter(column, "\$this\$AppFeedbackDialogFrame")
                                      // When the three bits for column are 0 its state is unknown,
                                      // so the composer is asked directly. It uses changedInstance
                                      // when bit 8 is set and changed otherwise, then ORs in 4 for
                                      // changed or 2 for unchanged.
                                      if ((changedFlags and 6) == 0) {
                                                   changedFlags = changedFlags or (
                                                                         if (if ((changedFlags and 8) == 0) (composer as Composer).changed(column) else (composer as Composer).changedInstance(column)) 4 else 2
                                                                       )
                                                 }

                                       // Rendering may be skipped only when the masked flags are
                                       // exactly 18 and the composer is skipping. Example: flags
                                       // 0x12 mask to 18 and allow a skip, while 0x14, with column
                                       // changed, masks to 0x10 and forces a full pass.
                                       val shouldRender = (changedFlags and 0x13) != 18
                                       val impl = composer as Composer
                                       if ((shouldRender || !impl.skipping)) {
                                          val refs = column.d().a as z3.j
                                          val titleRef = refs.c()
                                          val rowRef = refs.c()
                                          // The title inserts the network_name string into its
                                          // format, so the text follows that resource.
                                          val title = StringResources.formatted(
                                                  R.string.what_do_you_think_of_the_xbrand_app,
                                                  arrayOf<Any?>(StringResources.string(impl, R.string.network_name)),
                                                  impl
                                          )
                                          // Title constraints have no key; they are built once
                                          // with code 19 and reused on every later pass.
                                          var titleConstraints = impl.rememberedValue()
                                          if (titleConstraints === empty) {
                                                  titleConstraints = ConstrainLambdas(19)
                                                  impl.updateRememberedValue(titleConstraints)
                                          }
                                          DialogTexts.text(title, z3.j.b(modifier, titleRef, titleConstraints as Function1<Any?, Any?>), impl, 0)
                                          val fullWidth = f0.d2_2.d(modifier, 1.0f)
                                          // The row's constraints are given titleRef, so they are
                                          // rebuilt whenever the composer reports titleRef as
                                          // changed; a kept instance would still hold the old
                                          // reference.
                                          val titleChanged = impl.changed(titleRef)
                                          var rowConstraints = impl.rememberedValue()
                                          if (titleChanged || rowConstraints === empty) {
                                                  rowConstraints = LinkedConstrainLambdas(titleRef, 0)
                                                  impl.updateRememberedValue(rowConstraints)
                                          }
                                          val rowModifier = z3.j.b(fullWidth, rowRef, rowConstraints as Function1<Any?, Any?>)
                                          val measurePolicy = f0.w1_2.a(f0.j.g(12), w1.c_2.B, impl, 6)
                                          val keyHash = impl.compoundKeyHash
                                          val locals = impl.currentCompositionLocalMap
                                          val materialized = impl.materialize(rowModifier)
                                          val nodeFactory = LayoutNodes.factory()
                                          // The row is emitted by a0, then either k with
                                          // nodeFactory or k0 depending on impl.inserting, then the five
                                          // k_2 calls in this order. The three options must come
                                          // after these steps and before p(true).
                                          impl.startReusableNode()
                                          // createNode is used only while inserting; on
                                          // recomposition the existing node is reused with
                                          // useNode, which keeps its children.
                                          if (impl.inserting) {
                                                  impl.createNode(nodeFactory)
                                          } else {
                                                  impl.useNode()
                                          }
                                          // The four setters run on both paths, so a reused node
                                          // still receives a changed measure policy, locals, key
                                          // hash or modifier.
                                          LayoutNodes.setMeasurePolicy(impl, measurePolicy)
                                          LayoutNodes.setLocals(impl, locals)
                                          LayoutNodes.setKeyHash(impl, keyHash)
                                          LayoutNodes.setModifier(impl, materialized)

                                          // Each option's modifier comes from the same chain of
                                          // calls on a fresh Modifier, so the three options are
                                          // set up alike in the row.
                                          val hateWeighted = f0.z1_2.a(f0.d2_2.d(modifier, 1.0f))
                                          val hateLine = u2.d_2.a
                                          val hateModifier = hateWeighted.e(f0.m2_2(hateLine))
                                          val hateIcon: Int? = R.drawable.emoji_vomit
                                          val hateLabel = StringResources.string(impl, R.string.hate_it)
                                          // changed(callback) is called once per option instead of
                                          // being shared, because each call uses its own slot;
                                          // dropping one would shift the slots of every later
                                          // remember.
                                          val hateChanged = impl.changed(callback)
                                          var onHate = impl.rememberedValue()
                                          if (hateChanged || onHate === empty) {
                                                  // The three rating actions differ only in the code
                                                  // given to FeedbackActions: 8 for hate, 9 for ok and
                                                  // 10 for love.
                                                  onHate = FeedbackActions(callback, 8)
                                                  impl.updateRememberedValue(onHate)
                                          }
                                          FeedbackOptions.option(hateModifier, hateIcon, "\ud83e\udd2e", hateLabel, onHate as Function0<Any?>, impl, 384, 0)

                                          val okWeighted = f0.z1_2.a(f0.d2_2.d(modifier, 1.0f))
                                          val okLine = u2.d_2.a
                                          val okModifier = okWeighted.e(f0.m2_2(okLine))
                                          val okLabel = StringResources.string(impl, R.string.it_is_ok)
                                          val okChanged = impl.changed(callback)
                                          var onOk = impl.rememberedValue()
                                          if (okChanged || onOk === empty) {
                                                  onOk = FeedbackActions(callback, 9)
                                                  impl.updateRememberedValue(onOk)
                                          }
                                          // The middle option passes null for both the icon and
                                          // the emoji text, and a different pair of trailing flag
                                          // arguments.
                                          FeedbackOptions.option(okModifier, null, null, okLabel, onOk as Function0<Any?>, impl, 0, 6)

                                          val loveWeighted = f0.z1_2.a(f0.d2_2.d(modifier, 1.0f))
                                          val loveLine = u2.d_2.a
                                          val loveModifier = loveWeighted.e(f0.m2_2(loveLine))
                                          val loveIcon: Int? = R.drawable.emoji_heart
                                          val loveLabel = StringResources.string(impl, R.string.love_it)
                                          val loveChanged = impl.changed(callback)
                                          var onLove = impl.rememberedValue()
                                          if (loveChanged || onLove === empty) {
                                                  onLove = FeedbackActions(callback, 10)
                                                  impl.updateRememberedValue(onLove)
                                          }
                                          FeedbackOptions.option(loveModifier, loveIcon, "\u2764\ufe0f", loveLabel, onLove as Function0<Any?>, impl, 384, 0)

                                                 // endNode pairs with startReusableNode and closes
                                                 // the row after its three children; leaving it out
                                                 // would nest later content inside the row.
                                                 impl.endNode()
                                             } else {
                                                // When skipping, skipToGroupEnd keeps the earlier
                                                // output and moves past it, so none of the
                                                // remembered values in this branch is read or
                                                // rebuilt.
                                                impl.skipToGroupEnd()
                                              }
                                     Unit
                            }

                            2 -> {
                                      val column = first as z3.j
                                      val composer = second as Composer
                                      var changedFlags = third as Int
                                      Intrinsics.checkNotNullParameter(column, "\$this\$AppFeedbackDialogFrame")
                                      // Same flag handling as the rating body: the bits for column
                                      // are filled in when unknown, and a skip needs masked flags
                                      // of exactly 18 while the composer is skipping.
                                      if ((changedFlags and 6) == 0) {
                                                   changedFlags = changedFlags or (
                                                                        if (if ((changedFlags and 8) == 0) (composer as Composer).changed(column) else (composer as Composer).changedInstance(column)) 4 else 2
                                                                      )
                                              }

                                      val shouldRender = (changedFlags and 0x13) != 18
                                      val skipFlag = changedFlags and 1
                                      val impl = composer as Composer
                                      if ((shouldRender || !impl.skipping)) {
                                          // Five references are taken in this order: title, emoji,
                                          // message, rate button, and the row of secondary
                                          // buttons.
                                          val refs = column.d().a as z3.j
                                          val titleRef = refs.c()
                                          val emojiRef = refs.c()
                                          val messageRef = refs.c()
                                          val rateRef = refs.c()
                                          val rowRef = refs.c()
                                          val chainRefs = arrayOf<z3.p_2>(titleRef, emojiRef)
                                          // chainId takes the current column.d and then increments
                                          // it, so another chain built on the same column gets a
                                          // different id.
                                          val chainId = z3.n_2(column.d++)
                                          // horizontal packed chain of the title and the emoji
                                          val contains: d4.b_2 = d4.a_2(CharArray(0))
                                          // contains lists the ids of the title and the emoji as
                                          // strings, with the title first.
                                          for (i in 0 until 2) {
                                                  val ref = chainRefs[i]
                                                  ref.b.get(kotlin.jvm.internal.c0_2.a(z3.a_2::class.java).c())
                                                  contains.r(d4.h_2.r(ref.a().toString()))
                                          }
                                          // style holds the packed style followed by the value
                                          // 0.5.
                                          val style: d4.b_2 = d4.a_2(CharArray(0))
                                          style.r(d4.h_2.r("packed"))
                                          style.r(d4.e_2(0.5f))
                                          val chain = column.a(chainId)
                                          val type: d4.c_2 = d4.h_2("hChain".toCharArray())
                                          type.b = 0L
                                          type.q(5)
                                          // The chain is described by three entries on the element
                                          // from column.a(chainId): its type hChain, its members
                                          // and its style.
                                          chain.F("type", type)
                                          chain.F("contains", contains)
                                          chain.F("style", style)
                                          // After the chain is described, 16, the hash of each
                                          // chain member and one more hash are passed to column.f
                                          // in that order.
                                          column.f(16)
                                          for (i in 0 until 2) {
                                                  column.f(chainRefs[i].hashCode())
                                          }
                                          column.f(z3.b_2.a.hashCode())

                                          val title = StringResources.formatted(
                                                  R.string.enjoying_xbrand,
                                                  arrayOf<Any?>(StringResources.string(impl, R.string.network_name)),
                                                  impl
                                          )
                                          // Title constraints have no key and are built once with
                                          // code 20.
                                          var titleConstraints = impl.rememberedValue()
                                          if (titleConstraints === empty) {
                                                  titleConstraints = ConstrainLambdas(20)
                                                  impl.updateRememberedValue(titleConstraints)
                                          }
                                          DialogTexts.text(title, z3.j.b(modifier, titleRef, titleConstraints as Function1<Any?, Any?>), impl, 0)
                                          val heart = impl.compose { painterResource(R.drawable.emoji_heart) }
                                          val emojiSize = f0.d2_2.i(modifier, 18)
                                          // Emoji and message constraints both follow titleRef,
                                          // with codes 1 and 2. Each checks titleRef itself,
                                          // because every changed call has its own slot.
                                          val titleChanged = impl.changed(titleRef)
                                          var emojiConstraints = impl.rememberedValue()
                                          if (titleChanged || emojiConstraints === empty) {
                                                  emojiConstraints = LinkedConstrainLambdas(titleRef, 1)
                                                  impl.updateRememberedValue(emojiConstraints)
                                          }
                                          // The heart image uses emojiRef's constraints and
                                          // receives the emoji string as its text argument.
                                          z.n_2.c(
                                                  heart, "\u2764\ufe0f",
                                                  f0.d_2.C(z3.j.b(emojiSize, emojiRef, emojiConstraints as Function1<Any?, Any?>), 4, 0.0f, 0.0f, 0.0f, 14),
                                                  null, null, 0.0f, null, impl, 56, 120
                                          )
                                          val titleChangedAgain = impl.changed(titleRef)
                                          var messageConstraints = impl.rememberedValue()
                                          if (titleChangedAgain || messageConstraints === empty) {
                                                  messageConstraints = LinkedConstrainLambdas(titleRef, 2)
                                                  impl.updateRememberedValue(messageConstraints)
                                          }
                                          val messageModifier = z3.j.b(modifier, messageRef, messageConstraints as Function1<Any?, Any?>)
                                          DialogTexts.text(StringResources.string(impl, R.string.please_rate_us_on_google_play), messageModifier, impl, 0)
                                          // Each constraint is keyed on the ref it is linked to:
                                          // rate follows messageRef with code 3, and the row
                                          // follows rateRef with code 4. A changed ref therefore
                                          // rebuilds only the constraints attached to it.
                                          val messageChanged = impl.changed(messageRef)
                                          var rateConstraints = impl.rememberedValue()
                                          if (messageChanged || rateConstraints === empty) {
                                                  rateConstraints = LinkedConstrainLambdas(messageRef, 3)
                                                  impl.updateRememberedValue(rateConstraints)
                                          }
                                          val rateModifier = f0.d2_2.d(z3.j.b(modifier, rateRef, rateConstraints as Function1<Any?, Any?>), 1.0f)
                                          val rateLabel = StringResources.string(impl, R.string.yes_rate_app)
                                          val rateChanged = impl.changed(callback)
                                          var onRate = impl.rememberedValue()
                                          if (rateChanged || onRate === empty) {
                                                  // Code 11 is the rate action, rebuilt only when
                                                  // callback changes.
                                                  onRate = FeedbackActions(callback, 11)
                                                  impl.updateRememberedValue(onRate)
                                          }
                                          DialogButtons.primary(rateModifier, 0.0f, rateLabel, onRate as Function0<Any?>, false, null, impl, 0, 50)
                                          val rateRefChanged = impl.changed(rateRef)
                                          var rowConstraints = impl.rememberedValue()
                                          if (rateRefChanged || rowConstraints === empty) {
                                                  rowConstraints = LinkedConstrainLambdas(rateRef, 4)
                                                  impl.updateRememberedValue(rowConstraints)
                                          }
                                          // The button row is emitted as a layout node in the same
                                          // way as the rating row, with the same spacing argument
                                          // and measure policy call.
                                          val rowModifier = z3.j.b(modifier, rowRef, rowConstraints as Function1<Any?, Any?>)
                                          val measurePolicy = f0.w1_2.a(f0.j.g(12), w1.c_2.B, impl, 6)
                                          val keyHash = impl.compoundKeyHash
                                          val locals = impl.currentCompositionLocalMap
                                          val materialized = impl.materialize(rowModifier)
                                          val nodeFactory = LayoutNodes.factory()
                                          impl.startReusableNode()
                                          if (impl.inserting) {
                                                  impl.createNode(nodeFactory)
                                          } else {
                                                  impl.useNode()
                                          }
                                          LayoutNodes.setMeasurePolicy(impl, measurePolicy)
                                          LayoutNodes.setLocals(impl, locals)
                                          LayoutNodes.setKeyHash(impl, keyHash)
                                          LayoutNodes.setModifier(impl, materialized)

                                          val noThanksLabel = StringResources.string(impl, R.string.no_thanks)
                                          val noThanksModifier = f0.z1_2.a(f0.d2_2.d(modifier, 1.0f))
                                          val noThanksChanged = impl.changed(callback)
                                          var onNoThanks = impl.rememberedValue()
                                          if (noThanksChanged || onNoThanks === empty) {
                                                  // No thanks and maybe later use codes 12 and 13 and
                                                  // the same secondary button call, each with a
                                                  // modifier from the same chain.
                                                  onNoThanks = FeedbackActions(callback, 12)
                                                  impl.updateRememberedValue(onNoThanks)
                                          }
                                          DialogButtons.secondary(noThanksModifier, noThanksLabel, 0L, null, onNoThanks as Function0<Any?>, impl, 0, 12)

                                          val laterLabel = StringResources.string(impl, R.string.maybe_later)
                                          val laterModifier = f0.z1_2.a(f0.d2_2.d(modifier, 1.0f))
                                          val laterChanged = impl.changed(callback)
                                          var onLater = impl.rememberedValue()
                                          if (laterChanged || onLater === empty) {
                                                  onLater = FeedbackActions(callback, 13)
                                                  impl.updateRememberedValue(onLater)
                                          }
                                          DialogButtons.secondary(laterModifier, laterLabel, 0L, null, onLater as Function0<Any?>, impl, 0, 12)

                                            // endNode closes the button row, which is the last
                                            // element of the rate prompt.
                                            impl.endNode()
                                            } else {
                                               // As in the rating body, skipping leaves the
                                               // previous output untouched.
                                               impl.skipToGroupEnd()
                                              }
                                    Unit
                            }

                            3 -> {
                                      // Only the composer argument is read in this kind.
                                      val composer = second as Composer
                                      val impl = composer as Composer
                                      // Everything remembered here sits in a replace group with a
                                      // fixed key, and endReplaceGroup must be reached before the
                                      // modifier is returned.
                                      impl.startReplaceGroup(-102778667)
                                      var scope = impl.rememberedValue()
                                      // The coroutine scope is created on the first composition
                                      // only and reused afterwards.
                                      if (scope === empty) {
                                              scope = h1.k_2.m(kotlin.coroutines.h_2.a, impl)
                                              impl.updateRememberedValue(scope)
                                      }
                                      val coroutineScope = scope as jy.d0_2
                                      var state = impl.rememberedValue()
                                      if (state === empty) {
                                              // The press state starts as null and is created
                                              // once.
                                              state = androidx.compose.runtime.d_2.i(null)
                                              impl.updateRememberedValue(state)
                                      }
                                      val pressState = state as h1.b1_2
                                      // currentCallback is passed to the handler and is part of
                                      // the handler's key.
                                      val currentCallback: h1.b1_2 = androidx.compose.runtime.d_2.j(callback, impl)
                                      // The key is a constant null, so after the first composition
                                      // the check reports no change and the remembered
                                      // ResetStateLambdas for pressState is kept.
                                      val keyChanged = impl.changed(null)
                                      var disposeEffect = impl.rememberedValue()
                                      if (keyChanged || disposeEffect === empty) {
                                              disposeEffect = ResetStateLambdas(pressState, 3)
                                              impl.updateRememberedValue(disposeEffect)
                                      }
                                      h1.k_2.d(null, disposeEffect as Function1<Any?, Any?>, impl)
                                      // The checks are joined with the non-short-circuit or, so
                                      // all three always run and keep their slots in step; a
                                      // change in any of them rebuilds the handler.
                                      val handlerChanged = impl.changedInstance(coroutineScope) or impl.changed(null) or impl.changed(currentCallback)
                                      var handler = impl.rememberedValue()
                                      if (handlerChanged || handler === empty) {
                                              handler = PressPointerHandler(coroutineScope, pressState, currentCallback)
                                              impl.updateRememberedValue(handler)
                                      }
                                      val result = q2.i0_2.a(modifier, null, handler as PointerInputEventHandler)
                                      impl.endReplaceGroup()
                                      result
                            }

                            else -> {
                                        // This kind renders one channel cell: first is the item,
                                        // second the composer and third the changed flags.
                                        val channelItem = first as ListChannelCellItem
                                      val composer                = second as Composer
                                        val changedFlags = third as Int
                                        Intrinsics.checkNotNullParameter(channelItem, "channelItem")
                                        // Both checks always run, and the click action is rebuilt
                                        // when either callback or the channelItem instance
                                        // changes.
                                        val it           = composer.changed(callback) or
                                                                                composer.changedInstance(channelItem)
                                        var onClick = composer.rememberedValue()
                                        if (it || onClick === empty) {
                                                // ItemActions gets code 25 together with callback
                                                // and the item, so each click action is tied to the
                                                // item it was built for.
                                                onClick = ItemActions(25, callback, channelItem)
                                                composer.updateRememberedValue(onClick)
                                        }
                                      // Only bits 1 to 3 of the incoming flags, which describe the
                                      // first argument, are passed on.
                                      ChannelDetailScreens.item(channelItem, onClick as Function0<Any?>, composer, changedFlags and 0xe)
                                      Unit
                               }
                  }
         }


}
