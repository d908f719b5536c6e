/*
 * Draws one plan card inside the receiver's scope: a selection control driven by selected, the
 * plan name, an optional second price line built from discountPricing, and the main price line
 * built from pricing. Four references are taken from the scope, and each element gets a constraint
 * object that is stored with h0. That object is rebuilt only when it is the empty marker or when f
 * reports a change in one of the values it captures. Both price strings come from
 * PremiumPlansScreen.formatPlanPrice, each with its own string resource. All drawing happens only
 * when O(skipBit, shouldRun) returns true.
 */
package app.premium.plans

import android.content.Context

import app.colors.ColorResources
import app.constraints.ConstraintBlock
import app.constraints.LinkedConstraintBlock
import app.dimens.TextSizes
import app.flags.BooleanResources
import app.fonts.AppFonts

import com.obrezo.jr.R

public class PlanCardContent(
    private val selected: Boolean,
    private val pricing: Pricing,
    private val discountPricing: Pricing?,
    private val planName: String,
) : yx.c_2 {
  @Suppress("UNCHECKED_CAST")
  public override fun a(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
    val scope = receiver as z3.j
    val composer = composerArg as h1.p_2
    var changed = changedArg as Int
    // This runs only when neither bit 2 nor bit 4 is set in changed. It adds 4 when the check on
    // scope returns true and 2 when it returns false; bit 8 decides whether f or h makes that
    // check.
    if ((changed and 6) == 0) {
      changed = changed or (if (if ((changed and 8) == 0) (composer as h1.t_2).f(scope) else (composer as h1.t_2).h(scope)) 4 else 2)
    }
    // shouldRun is false only when changed masked with 0x13 equals 18. For example, 18 and 22 both
    // mask to 18 and give false, while 20 masks to 16 and gives true.
    val shouldRun = (changed and 0x13) != 18
    val skipBit = changed and 1
    val composerImpl = composer as h1.t_2
    if (composerImpl.O(skipBit, shouldRun)) {
      val refsScope = scope.d().a as z3.j
      val radioRef = refsScope.c()
      val nameRef = refsScope.c()
      val equivalentRef = refsScope.c()
      val priceRef = refsScope.c()
      var radioConstraints = composerImpl.L()
      val empty = h1.o_2.a
      // ConstraintBlock(20) takes only a constant, so no inputs are checked. It is built only when
      // L() returns the same object as empty.
      if (radioConstraints === empty) {
        radioConstraints = ConstraintBlock(20)
        composerImpl.h0(radioConstraints)
      }
      val modifier = w1.m_2.a
      val radioModifier = z3.j.b(modifier, radioRef, radioConstraints as (Any?) -> Unit)
      // Passes the selected and unselected border colours, then each of those two colours run
      // through d2.v_2.b with 0.5F.
      val borderColors = e1.l0_2(ColorResources.color(composerImpl, R.color.premium_plans__selected_border),
          ColorResources.color(composerImpl, R.color.premium_plans__unselected_border),
          d2.v_2.b(0.5F, ColorResources.color(composerImpl, R.color.premium_plans__selected_border)),
          d2.v_2.b(0.5F, ColorResources.color(composerImpl, R.color.premium_plans__unselected_border)))
      e1.n0_2.a(this.selected, radioModifier, false, borderColors, composerImpl, 48, 40)
      val localContext = x2.l0_2.b
      val context = composerImpl.j(localContext) as Context
      // The main price uses xprice_slash_xterm; the discounted line uses just_xprice_slash_xterm.
      val priceText = PremiumPlansScreen.formatPlanPrice(this.pricing, context, R.string.xprice_slash_xterm)
      val equivalentPricing = this.discountPricing
      val equivalentText: String?
      if (equivalentPricing == null) {
        composerImpl.W(1452918073)
        composerImpl.p(false)
        equivalentText = null
      } else {
        composerImpl.W(-922963000)
        equivalentText = PremiumPlansScreen.formatPlanPrice(equivalentPricing, composerImpl.j(localContext) as Context,
            R.string.just_xprice_slash_xterm)
        composerImpl.p(false)
      }
      // Kotlin's or does not short-circuit, so f is called on all three values on every pass. A
      // change in any of them rebuilds the name constraints.
      val nameChanged = composerImpl.f(equivalentText) or composerImpl.f(radioRef) or composerImpl.f(equivalentRef)
      var nameConstraints = composerImpl.L()
      if (nameChanged || nameConstraints === empty) {
        // The last argument is 0 here and 1 for the price block, which selects between two uses of
        // the same class.
        nameConstraints = PriceConstraintBlock(equivalentText, radioRef, equivalentRef, 0)
        composerImpl.h0(nameConstraints)
      }
      val nameModifier = z3.j.b(modifier, nameRef, nameConstraints as (Any?) -> Unit)
      val fonts = AppFonts.fontFamilies
      val titleFont = fonts.family as l3.l_2?
      val titleWeight = l3.s_2.w
      val titleStyle = h3.q0_2(ColorResources.color(composerImpl, R.color.premium_plans__title_text), 0L, null, null, 0L, 0,
          0L, 16777214)
      e1.j2_2.a(planName, nameModifier, 0L, 0L, titleWeight, titleFont, 0L, null, 0L, 0, false, 0, 0, titleStyle,
          composerImpl, 1572864, 0, 130876)
      // The second price line is emitted only when equivalentText is non-null.
      if (equivalentText == null) {
        composerImpl.W(1453662631)
        composerImpl.p(false)
      } else {
        composerImpl.W(1453662632)
        val equivalentChanged = composerImpl.f(nameRef) or composerImpl.f(priceRef)
        var equivalentConstraints = composerImpl.L()
        if (equivalentChanged || equivalentConstraints === empty) {
          // This takes only nameRef and priceRef, so only a change in those two rebuilds it.
          equivalentConstraints = LinkedConstraintBlock(7, nameRef, priceRef)
          composerImpl.h0(equivalentConstraints)
        }
        val equivalentModifier = z3.j.b(modifier, equivalentRef, equivalentConstraints as (Any?) -> Unit)
        val fontSize = TextSizes.textSizeResource(R.dimen.textstyle__body_medium__textsize, composerImpl, 0)
        // When the boolean resource is true, the font is null; otherwise the app family is used.
        // The price line applies the same rule, with the condition written inverted.
        val equivalentFont = if (BooleanResources.booleanResource(composerImpl, R.bool.use_system_font_for_pricing)) null
            else fonts.family as l3.l_2?
        val equivalentWeight = l3.s_2.i
        val equivalentColor = ColorResources.color(composerImpl, R.color.premium_plans__plan_equivalent_price)
        o0.l0_2.b(equivalentText, equivalentModifier,
            h3.q0_2(equivalentColor, fontSize, equivalentWeight, equivalentFont, 0L, 0, 0L, 16777176), 0, false, 1, 0,
            null, o0.u0_2.a(nq.s0_2.k(4), TextSizes.textSizeResource(R.dimen.textstyle__title_s__textsize, composerImpl, 0)),
            composerImpl, 1572864, 440)
        composerImpl.p(false)
      }
      // A null formatted price becomes an empty label, so the price element is still emitted.
      val priceLabel = if (priceText == null) "" else priceText
      // All three values are passed into the price block, so a change in any of them rebuilds it.
      val priceChanged = composerImpl.f(equivalentText) or composerImpl.f(equivalentRef) or composerImpl.f(nameRef)
      var priceConstraints = composerImpl.L()
      if (priceChanged || priceConstraints === empty) {
        priceConstraints = PriceConstraintBlock(equivalentText, nameRef, equivalentRef, 1)
        composerImpl.h0(priceConstraints)
      }
      val priceModifier = z3.j.b(modifier, priceRef, priceConstraints as (Any?) -> Unit)
      val priceFont = if (!BooleanResources.booleanResource(composerImpl, R.bool.use_system_font_for_pricing))
          fonts.family as l3.l_2? else null
      val priceWeight = l3.s_2.i
      val priceColor = ColorResources.color(composerImpl, R.color.premium_plans__plan_price)
      o0.l0_2.b(priceLabel, priceModifier, h3.q0_2(priceColor, 0L, priceWeight, priceFont, 0L, 6, 0L, 16744410), 0,
          false, 1, 0, null,
          o0.u0_2.a(nq.s0_2.k(4), TextSizes.textSizeResource(R.dimen.textstyle__title_s__textsize, composerImpl, 0)),
          composerImpl, 1572864, 440)
    } else {
      // Taken when O returns false; nothing is drawn on this pass.
      composerImpl.R()
    }
    return Unit
  }
}
