/*
 * Renders a Jetpack Compose screen where the user picks a premium subscription plan, then turns a
 * price in micros into a localized price-and-term string. showPremiumScreen puts
 * showPlansScreenBody in a Scaffold. The body keeps the selected plan in remembered state and
 * works out a discount and trial flags from the tiers. It then draws, top to bottom, the offer
 * banner, the selectable plan list, a call-to-action button labelled from the selected plan's
 * trial state, and a footer with terms and privacy links. Each tap on a plan writes the selection
 * state, which redraws the list and the button. formatPlanPrice is a plain function and reads no
 * Compose state.
 */
@file:JvmName("PremiumPlansScreen")

package app.premium.plans

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.obrezo.jr.R
import app.ui.components.LoadingIndicator
import app.ui.components.PrimaryButton
import app.ui.compose.textUnitResource
import app.config.AppFonts
import iv.appendStyledSpan
import app.paywall.MonthlyEquivalent
import app.paywall.NoTrial
import app.paywall.ProductDisplayInfo
import app.paywall.TrialPeriod
import app.paywall.TrialState
import app.billing.TermUnit
import java.text.NumberFormat
import java.util.Currency
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.DurationFieldType
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.PeriodFormatterBuilder

/**
 * Prints only days, hours and minutes, each followed by its suffix and a space. For example, 2
 * days, 5 hours and 30 minutes print as "2d 5h 30m ", with the trailing space included.
 */
private val durationFormatter = PeriodFormatterBuilder()
                .appendDays().appendSuffix("d ")
                .appendHours().appendSuffix("h ")
                .appendMinutes().appendSuffix("m ")
                .toFormatter()

/**
 * Chooses the trial drawable or the full-access drawable. ContentScale.Inside only shrinks the
 * image to fit and never enlarges it past its own size.
 */
@Composable
fun showPremiumBadge(isTrial: Boolean, modifier: Modifier = Modifier) {
    Image(
            painter = painterResource(if (isTrial) R.drawable.premium_badge_trial else R.drawable.premium_badge_full_access),
            contentDescription = stringResource(R.string.brand_premium),
            modifier = modifier,
            contentScale = ContentScale.Inside
    )

}

/**
 * The isDismissable flag only chooses the layout: true gives the stacked layout, false gives the
 * constraint-based one. showHeader is passed on as the callee's isDismissable argument, which
 * decides whether the non-trial disclaimer appears.
 */
@Composable
fun showOfferBanner(isTrial: Boolean, discount: Int?, duration: Duration?, isDismissable: Boolean, showHeader: Boolean) {
    if (isDismissable) {
        showTrialPlansContent(isTrial, discount, duration, showHeader)
    } else {
        showStandardPlansContent(isTrial, discount, duration, showHeader)
    }
}

@Composable
private fun showDiscountPercent(percentage: Int, modifier: Modifier = Modifier) {
    val text = stringResource(R.string.xpercent_off, percentage)
    // The vertical gradient brush fills the glyphs from the top colour to the bottom colour
    // instead of using one solid text colour.
    Text(text, modifier = modifier,
            fontSize = textUnitResource(R.dimen.textstyle__headline_large__textsize),
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.primary.value,
            style = TextStyle(
                    brush = Brush.verticalGradient(
                            listOf(
                                    colorResource(R.color.premium_plans__hero_discount_top),
                                    colorResource(R.color.premium_plans__hero_discount_bottom)
                            )
                    )
            ),
    )
}

@Composable
private fun showOfferExpiry(duration: Duration, modifier: Modifier = Modifier) {
    // Measures from now to now plus duration, using only days, hours and minutes. Longer spans are
    // therefore counted in days, and seconds are dropped. For example, 50 hours becomes 2 days and
    // 2 hours.
    val period = Period(DateTime.now(), duration, PeriodType.forFields(arrayOf(DurationFieldType.days(), DurationFieldType.hours(), DurationFieldType.minutes())))
    val durationStr = durationFormatter.print(period)

    val str = stringResource(R.string.offer_expires_in_xduration, durationStr)
    // Highlights the remaining time inside the full sentence
    val styles = listOf(SpanStyle(color = colorResource(R.color.premium_plans__hero_discount_time), fontWeight = FontWeight.Bold))

    val annotatedString = buildAnnotatedString {
        appendStyledSpan(str, durationStr, styles)
    }
    Text(annotatedString, modifier = modifier,
            fontSize = textUnitResource(R.dimen.textstyle__body_medium__textsize),
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primary.value,
            style = TextStyle(color = colorResource(R.color.premium_plans__hero_body_text)))
}

@Composable
private fun showSelectPlanTitle() {
    Text(stringResource(R.string.select_your_plan),
            fontSize = textUnitResource(R.dimen.textstyle__title_s__textsize),
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.primary.value,
            style = TextStyle(color = colorResource(R.color.premium_plans__title_text)))
}

@Composable
private fun showNonTrialDisclaimer() {
    Text(stringResource(R.string.non_trial_plan_disclaimer),
            fontSize = textUnitResource(R.dimen.textstyle__body_small__textsize),
            fontFamily = AppFonts.primary.value,
            textAlign = TextAlign.Center,
            style = TextStyle(color = colorResource(R.color.premium_plans__sub_text)))
}

@Composable
private fun showPremiumHeader() {
    Column(
            modifier = Modifier.padding(vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        showPremiumBadge(isTrial = false)

        LoadingIndicator(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Places the badge at the top start and the discount at the top end, with the expiry line
 * end-aligned under the discount. isDismissable decides whether the disclaimer follows the title.
 */
@Composable
fun showStandardPlansContent(
        isTrial: Boolean,
        discount: Int?,
        duration: Duration?,
        isDismissable: Boolean
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (badge, percentOff, expiry) = createRefs()

        showPremiumBadge(isTrial, Modifier.constrainAs(badge) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        })

        // The expiry line is nested inside the discount block because it is constrained to the
        // discount's bottom. A duration with no discount therefore shows nothing.
        discount?.let { percent ->
            showDiscountPercent(percentage = percent, modifier = Modifier.constrainAs(percentOff) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
            })
            duration?.let {
                showOfferExpiry(duration = it, modifier = Modifier.constrainAs(expiry) {
                    end.linkTo(parent.end)
                    top.linkTo(percentOff.bottom)
                })
            }
        }
    }

    Spacer(Modifier.height(36.dp))

    showSelectPlanTitle()

    if (isDismissable) {
        Spacer(Modifier.height(5.dp))
        showNonTrialDisclaimer()
    }
}

@Composable
private fun showPlanOption(modifier: Modifier, title: String, price: Pricing, monthlyPrice: Pricing?, selected: Boolean, bestValue: String?) {
    showPlanContainer(modifier, selected, bestValue) {
        Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            // onClick is null so that the card's selectable modifier handles taps on the whole
            // row, and the radio button only mirrors the selected flag.
            RadioButton(selected = selected, onClick = null)
            Text(title)
        }
    }
}

/**
 * Wraps the content in a rounded card whose border is 2dp when selected and 1dp otherwise. It can
 * add a label on the card's top edge.
 */
@Composable
private fun showPlanContainer(modifier: Modifier, selected: Boolean, bestValue: String?, content: @Composable () -> Unit) {
    ConstraintLayout {
        val (card, label) = createRefs()
        val shape = RoundedCornerShape(corner = CornerSize(12.dp))
        Box(
                modifier = modifier
                        .constrainAs(card) { top.linkTo(parent.top) }
                        .border(if (selected) 2.dp else 1.dp, LocalContentColor.current, shape)
        ) {
            content()
        }
        if (bestValue != null) {
            Text(bestValue, modifier = Modifier.constrainAs(label) {
                top.linkTo(card.top)
                // Linking both the top and the bottom of the label to the card's top centres the
                // label on that edge, so it straddles the border line.
                bottom.linkTo(card.top)
                end.linkTo(card.end, margin = 16.dp)
            })
        }
    }

}

/**
 * Draws one selectable option per plan inside a selectable group, so accessibility services treat
 * the options as one radio set. A plan with no term unit or no term duration gets no pricing and
 * is skipped completely, including its spacer.
 */
@Composable
private fun showPlanList(plans: List<ProductDisplayInfo>, selectedPlan: ProductDisplayInfo, onPlanSelected: (ProductDisplayInfo) -> Unit) {
    Column(modifier = Modifier.selectableGroup()) {
        plans.forEach { plan ->
            plan.productData.run {
                val context = LocalContext.current
                val termUnit = googleProduct.termUnit
                val termDuration = googleProduct.termDuration
                // A single term reads "Monthly", longer terms read e.g. "Every 3 months"
                val planStr: String? = if (termUnit != null && termDuration != null) {
                    // A one-unit term uses a fixed word such as the monthly string. Any other
                    // count is passed into a format string; for example, Month with 3 uses
                    // x_monthly with the value 3.
                    if (termDuration == 1) {
                        when (termUnit) {
                            TermUnit.Day -> context.getString(R.string.daily)
                            TermUnit.Week -> context.getString(R.string.weekly)
                            TermUnit.Month -> context.getString(R.string.monthly)
                            TermUnit.Year -> context.getString(R.string.yearly)
                            else -> null
                        }
                    } else {
                        when (termUnit) {
                            TermUnit.Day -> context.getString(R.string.x_daily, termDuration)
                            TermUnit.Week -> context.getString(R.string.x_weekly, termDuration)
                            TermUnit.Month -> context.getString(R.string.x_monthly, termDuration)
                            TermUnit.Year -> context.getString(R.string.x_yearly, termDuration)
                            else -> null
                        }
                    }
                } else {
                    null
                }

                val optionModifier = Modifier.selectable(
                        selected = plan == selectedPlan,
                        role = Role.RadioButton,
                        onClick = remember(onPlanSelected, plan) { { onPlanSelected(plan) } },
                )

                // The fallback order is the term wording, then the product's displayTitle, then an
                // empty string, so the title is never null.
                val optionTitle = planStr ?: displayTitle ?: ""

                val pricing = if (termUnit != null && termDuration != null) {
                    Pricing(googleProduct.priceMicros, googleProduct.currencyCode, termUnit, termDuration)
                } else {
                    null
                }

                if (pricing != null) {
                    // A monthly equivalent exists only when the plan's price presentation is
                    // MonthlyEquivalent. It is expressed as a one-month term in the product's
                    // currency.
                    val monthlyPricing = (plan.pricePresentation as? MonthlyEquivalent)?.let {
                        Pricing(it.equivalentMonthlyPriceMicros, googleProduct.currencyCode, TermUnit.Month, 1)
                    }

                    // Plans with ribbon content get a savings label from their saving percent. The
                    // label is uppercased when it is passed to the option.
                    val savingsText = plan.ribbonContent?.let { stringResource(R.string.save_x_pct, it.savingPercent) }

                    showPlanOption(
                            optionModifier,
                            optionTitle,
                            pricing,
                            monthlyPricing,
                            selectedPlan == plan,
                            savingsText?.uppercase(),
                    )

                    Spacer(Modifier.height(12.dp))
                }
            }
        }
    }
}

/**
 * In trial mode the column is capped at 336dp wide and its content is centred. Otherwise the
 * column fills the padded width and aligns its content to the start.
 */
@Composable
fun showPlansScreenBody(isTrial: Boolean, priceTiers: List<ProductDisplayInfo>, duration: Duration?, onProductTapped: (ProductDisplayInfo) -> Unit, onTermsClicked: () -> Unit, onPPClicked: () -> Unit) {
    val paddedModifier = Modifier.padding(horizontal = 32.dp, vertical = 32.dp)

    Column(
            modifier = if (isTrial) paddedModifier.widthIn(max = 336.dp) else paddedModifier,
            horizontalAlignment = if (isTrial) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        // The first plan is selected until the user picks another one
        val (selectedPlan, onPlanSelected) = remember { mutableStateOf(priceTiers[0]) }

        // The discount comes from the first tier that has ribbon content, not from the selected
        // tier. For example, tiers whose saving percents are null, 20 and 35 give 20.
        val discount = priceTiers.firstNotNullOfOrNull { it.ribbonContent?.savingPercent }
        val selectedHasTrial = selectedPlan.buttonPresentation is TrialPeriod
        val anyPlanHasTrial = priceTiers.any { it.buttonPresentation is TrialPeriod }

        // isTrial picks the banner layout, and anyPlanHasTrial decides whether the non-trial
        // disclaimer is shown.
        showOfferBanner(selectedHasTrial, discount, duration, isTrial, anyPlanHasTrial)

        Spacer(Modifier.height(6.dp))

        showPlanList(priceTiers, selectedPlan, onPlanSelected = onPlanSelected)

        showCtaButton(
                buttonPresentation = selectedPlan.buttonPresentation,
                onClick = remember(onProductTapped, selectedPlan) { { onProductTapped(selectedPlan) } },
        )

        Spacer(Modifier.height(28.dp))

        showSubscriptionFooter(onTerms = onTermsClicked, onPrivacy = onPPClicked)
    }
}

@Composable
fun showPremiumScreen(
        isTrial: Boolean,
        priceTiers: List<ProductDisplayInfo>,
        duration: Duration?,
        onProductTapped: (ProductDisplayInfo) -> Unit,
        onTermsClicked: () -> Unit,
        onPrivacyClicked: () -> Unit
) {
    // The Scaffold's inner padding is applied to a Box, so the body is laid out inside the area
    // the Scaffold leaves for content.
    Scaffold(containerColor = colorResource(id = R.color.common__app_background)) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            showPlansScreenBody(isTrial, priceTiers, duration, onProductTapped, onTermsClicked, onPrivacyClicked)
        }
    }
}

@Composable
private fun showCtaButton(buttonPresentation: TrialState, onClick: () -> Unit) {
    // A TrialPeriod shows its trial length in days. Every other TrialState gets the plain
    // subscribe label.
    val buttonText = when (buttonPresentation) {
        is TrialPeriod -> stringResource(R.string.start_xdays_day_free_trial, buttonPresentation.trialPeriodDays)
        else -> stringResource(R.string.subscribe_now)
    }

    PrimaryButton(
            text = buttonText,
            onClick = onClick,
    )
}

/**
 * Draws a shield row with the cancellation note, then an agreement sentence whose two policy names
 * are tappable links.
 */
@Composable
private fun showSubscriptionFooter(onTerms: () -> Unit, onPrivacy: () -> Unit) {
    Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
                painter = painterResource(R.drawable.icons_shield),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(R.color.premium_plans__cancel_anytime)),
        )
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.cancel_anytime_secure_with_google_play),
                fontSize = textUnitResource(R.dimen.textstyle__body_medium__textsize),
                fontFamily = AppFonts.primary.value,
                style = TextStyle(color = colorResource(R.color.premium_plans__sub_text)))
    }

    Spacer(Modifier.height(18.dp))

    val linkStyles = TextLinkStyles(style = SpanStyle(color = colorResource(R.color.textstyle__link)))

    // Turns the terms and privacy policy names inside the agreement sentence into clickable links
    val agreementText = buildAnnotatedString {
        val termsText = stringResource(R.string.terms_of_service)
        val privacyText = stringResource(R.string.privacy_policy)
        val fullText = stringResource(R.string.tos_pp_agreement_text_xtoslink_xpplink, termsText, privacyText)

        // The full sentence must contain the terms name, followed later by the privacy name. If
        // either is missing, indexOf returns -1 and the substring calls throw. For example, "Agree
        // to Terms and Privacy." splits into "Agree to ", a Terms link, " and ", a Privacy link
        // and ".".
        val termsStart = fullText.indexOf(termsText)
        append(fullText.substring(0, termsStart))
        // buildAnnotatedString is inline, which is why remember can be called here. The listener
        // is rebuilt only when onTerms changes.
        val termsListener = remember(onTerms) { LinkInteractionListener { onTerms() } }
        withLink(LinkAnnotation.Clickable(termsText, linkStyles, termsListener)) {
            append(termsText)
        }

        // termsEnd is the index just past the terms name. The plain text between the two links is
        // copied from there up to privacyStart.
        val termsEnd = termsText.length + termsStart
        val privacyStart = fullText.indexOf(privacyText)
        append(fullText.substring(termsEnd, privacyStart))
        val privacyListener = remember(onPrivacy) { LinkInteractionListener { onPrivacy() } }
        withLink(LinkAnnotation.Clickable(privacyText, linkStyles, privacyListener)) {
            append(privacyText)
        }

        // Appends whatever follows the privacy name, which may be empty.
        append(fullText.substring(privacyText.length + privacyStart, fullText.length))
    }

    Text(agreementText,
            fontSize = textUnitResource(R.dimen.textstyle__body_small__textsize),
            fontFamily = AppFonts.primary.value,
            textAlign = TextAlign.Center,
            lineHeight = textUnitResource(R.dimen.textstyle__body_small__line_height),
            style = TextStyle(color = colorResource(R.color.premium_plans__disclaimer)))
}

/**
 * Stacks the badge, the discount and the expiry vertically with spacers between them. As in the
 * constraint layout, the expiry line appears only when both a discount and a duration are present.
 */
@Composable
fun showTrialPlansContent(
        isTrial: Boolean,
        discount: Int?,
        duration: Duration?,
        isDismissable: Boolean
) {
    showPremiumBadge(isTrial)

    discount?.let { percent ->
        Spacer(Modifier.height(16.dp))
        showDiscountPercent(percentage = percent)
        duration?.let {
            Spacer(Modifier.height(8.dp))
            showOfferExpiry(duration = it)
        }
    }

    Spacer(Modifier.height(36.dp))

    showSelectPlanTitle()

    if (isDismissable) {
        Spacer(Modifier.height(5.dp))
        showNonTrialDisclaimer()
    }
}

/**
 * Formats the price together with its billing term using the format string resource [param].
 *
 * @return the formatted text, or null when the term unit has no plural resource
 */
fun formatPlanPrice(pricing: Pricing, context: Context, param: Int): String? {
    val micros: Long = pricing.priceMicros
    val currencyCode = pricing.currencyCode
    val termUnit = pricing.termUnit
    val termDuration = pricing.termDuration

    // The currency instance uses the device's default locale for symbols and separators. The
    // currency code only picks which currency is shown.
    val formatter = NumberFormat.getCurrencyInstance()
    formatter.currency = Currency.getInstance(currencyCode)
    val defaultMinimumFractionDigits = formatter.getMinimumFractionDigits()
    val defaultFractionDigits = formatter.getMaximumFractionDigits()

    // Whole-unit prices drop their fraction digits: 5000000 micros prints with no decimals, while
    // 4990000 keeps them as 4.99.
    if (micros % 1000000L == 0L) {
        formatter.setMinimumIntegerDigits(0)
        formatter.setMaximumFractionDigits(0)
    }

    // Micros are converted to a float and divided by one million, so 4990000 becomes 4.99.
    val formattedPrice = formatter.format(micros.toFloat() / 1000000)
    // Where the formatter writes the currency code itself, the regex replaces any whitespace
    // around the code with a single space on each side, and trim removes the ends. For example,
    // "12.00USD" becomes "12.00 USD".
    val regularPrice = formattedPrice.replace("\\s*${currencyCode}\\s*".toRegex(), " $currencyCode ").trim()

    // Fix locale stuff we changed
    formatter.setMinimumIntegerDigits(defaultMinimumFractionDigits)
    formatter.setMaximumFractionDigits(defaultFractionDigits)

    val res = context.getResources()
    val periodId: Int
    // Each term unit maps to its plural resource. Any other unit returns null before any resource
    // is read.
    when (termUnit) {
        TermUnit.Day -> periodId = R.plurals.price_days
        TermUnit.Week -> periodId = R.plurals.price_weeks
        TermUnit.Month -> periodId = R.plurals.price_months
        TermUnit.Year -> periodId = R.plurals.price_years
        else -> return null
    }

    // termDuration is the quantity that picks the plural form. For example, 1 selects the singular
    // entry of price_months and 3 selects the plural one.
    val period = res.getQuantityString(periodId, termDuration)
    // The caller's format resource receives the price first and the period text second.
    return context.getResources().getString(param, regularPrice, period)
}
