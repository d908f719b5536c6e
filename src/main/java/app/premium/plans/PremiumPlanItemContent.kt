/*
 * Composes one selectable plan card: an outer constraint layout holds a bordered, rounded box with
 * the caller's content, plus an optional pill label pinned to the box's top-right corner. selected
 * picks the border color and width; label decides both whether the pill is drawn and whether the
 * box is inset from the right.
 */
package app.premium.plans

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.config.AppFonts
import com.obrezo.jr.R

/**
 * Draws a bordered plan item around [content] and, when [label] is set, a pill-shaped
 * label constrained to the item.
 */
@Composable
fun PremiumPlanItemContent(
    label: String?,
    selected: Boolean,
    modifier: Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit
) {
    ConstraintLayout(Modifier.fillMaxWidth()) {
        val (planRef, labelRef) = createRefs()
        // Selected items get the selected color at 2dp; others get the unselected color at 1dp.
        val borderColor = colorResource(
            if (selected) {
                R.color.premium_plans__selected_border
            } else {
                R.color.premium_plans__unselected_border
            }
        )
        val borderWidth = if (selected) 2.dp else 1.dp

        // The border uses the same 20dp shape the box is clipped to, and the caller's modifier
        // follows the clip, so any background it adds is cut to the rounded corners.
        Box(
            Modifier
                .constrainAs(planRef) {
                    // With a label the box's right edge sits 9.5dp in from the parent's end;
                    // without one it is flush.
                    end.linkTo(parent.end, if (label != null) 9.5.dp else 0.dp)
                }
                .border(
                    width = borderWidth,
                    color = borderColor,
                    shape = RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
                .then(modifier)
                .fillMaxWidth()
        ) {
            // Padding wraps the 40dp minimum, so the card is at least 40 + 2 * 12 = 64dp tall.
            ConstraintLayout(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
            ) {
                // content runs in this inner layout's scope, so its references are separate from
                // planRef and labelRef.
                content()
            }
        }

        if (label != null) {
            Box(
                modifier = Modifier
                    .constrainAs(labelRef) {
                        // Top and end match the box's edges, so the pill overlaps the box's
                        // top-right corner.
                        top.linkTo(planRef.top)
                        end.linkTo(planRef.end)
                    }
                    .height(19.dp)
                    .background(
                        colorResource(R.color.premium_plans__selected_border),
                        RoundedCornerShape(39.dp)
                    )
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // fillMaxHeight takes the pill's 19dp, then wrapContentHeight centers the text
                // within it; the 39dp corner radius exceeds half that height, so the ends are
                // fully round.
                Text(
                    text = label,
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentHeight(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.primary.value,
                    style = TextStyle(
                        color = colorResource(id = R.color.premium_plans__border_pill_text)
                    )
                )
            }
        }
    }
}
