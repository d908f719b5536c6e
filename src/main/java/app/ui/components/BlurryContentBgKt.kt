/*
 * Composes a background box filled with a base colour, holding either a fixed drawable or the
 * item's image blurred, faded and topped by a gradient strip. It drives the Composer directly. A
 * restart group lets recomposition skip the body when every argument is reported unchanged. A
 * reusable layout node is created or reused for the box. Each branch has its own replace group.
 * Colour and alpha resources switch on supportsBlurEffect.
 */
@file:JvmName("BlurryContentBgKt")

package app.ui.components

import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import android.os.Build
import com.obrezo.jr.R
import app.channel.state.ContentItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource

/**
 * True on API 31 and later. Below that, Modifier.blur has no visual effect, so different base
 * colour and image alpha resources are used.
 */
val supportsBlurEffect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

@OptIn(InternalComposeApi::class)
fun BlurryContentBackground(
    modifier: Modifier,
    content: ContentItem,
    imageKeys: List<*>,
    imageScale: Float,
    placeholderRes: Int,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-278657397)
    // Each parameter has a three-bit slot in changed. When the caller left a slot at 0, the
    // composer is asked, and the slot becomes 4 (changed) or 2 (same), shifted per parameter.
    // Example: changed 0, an unchanged modifier and new content give 2 or 32 = 34.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.changedInstance(content)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.changedInstance(imageKeys)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or if (composer.changed(imageScale)) 2048 else 1024
    }
    // The placeholder slot always gets its "same" value 0x2000, without asking the composer.
    if ((changed and 0x6000) == 0) {
        dirty = dirty or 0x2000
    }
    var placeholder = placeholderRes
    // 0x2493 keeps bit 0 and the low bit of each slot, and 9362 is 0x2492. The body is therefore
    // skipped only when all five slots say "same" and the composer is skipping.
    if (((dirty and 0x2493) != 9362 || !composer.skipping)) {
        composer.startDefaults()
        val imageDirty: Int
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            imageDirty = dirty and 0xe000.inv()
        } else {
            imageDirty = dirty and 0xe000.inv()
            // This branch keeps the caller's placeholderRes.
            placeholder = placeholderRes
        }
        composer.endDefaults()
        val blurSupported = supportsBlurEffect
        val bgColor = composer.compose { colorResource(if (blurSupported) R.color.component__blurry_content_bg__base
            else R.color.component__blurry_content_bg__blur_unavailable_base) }
        val bgImageAlpha = composer.compose { floatResource(
            if (blurSupported) R.dimen.component__blurry_content_bg__image_alpha
            else R.dimen.component__blurry_content_bg__blur_unavailable_image_alpha
        ) }
        val boxModifier = modifier.background(bgColor, RectangleShape)
        // Alignment.BottomEnd is passed to the box's measure policy for its children.
        val measurePolicy = LayoutNodes.boxPolicy(Alignment.BottomEnd, false)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materializedModifier = composer.materialize(boxModifier)
        val nodeFactory = LayoutNodes.factory()
        // When inserting, which is the first composition, a node is created from the factory.
        // Otherwise the existing node is reused, and the setters below refresh it.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        LayoutNodes.setMeasurePolicy(composer, measurePolicy)
        LayoutNodes.setLocals(composer, localMap)
        LayoutNodes.setKeyHash(composer, compositeKeyHash)
        LayoutNodes.setModifier(composer, materializedModifier)
        // When this flag is true, the fixed drawable replaces the item image entirely, with no
        // blur, alpha or gradient.
        val useStaticImage = composer.compose { booleanResource(R.bool.component__blurry_content_bg__use_static_image_instead) }
        val contentScale = ContentScale.Crop
        if (useStaticImage) {
            // Separate group keys for the two branches make a flip of the flag replace the group's
            // contents instead of reusing them.
            composer.startReplaceGroup(-356574904)
            composer.compose { Image(
                painterResource(R.drawable.blurry_background_override),
                null, Modifier.fillMaxSize(), contentScale = contentScale
            ) }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-356294633)
            val blurRadius = composer.compose { dimensionResource(R.dimen.component__blurry_content_bg__blur_radius) }
            val fillMaxSize = Modifier.fillMaxSize()
            val noBlur = 0f
            if (blurRadius.value.compareTo(noBlur) > 0) {
                blurRadius.value.compareTo(noBlur)
            }
            // The image is blurred by the resource radius on both axes and faded by bgImageAlpha.
            // imageKeys, placeholder and imageScale pass through unchanged.
            composer.compose { contentImage(
                fillMaxSize.blur(blurRadius, blurRadius).alpha(bgImageAlpha),
                content, imageKeys = imageKeys, placeholder = placeholder, contentDescription = null, contentScale = contentScale, imageScale = imageScale
            ) }
            // The strip is full width and one tenth of the box's height. Its gradient runs from
            // the base colour at zero alpha at the top to the opaque base colour at the bottom.
            val gradientModifier = Modifier.fillMaxWidth(1.0f).fillMaxHeight(0.1f)
            val colorStops = arrayOf(
                Pair(0.0f, bgColor.copy(alpha = 0.0f)),
                Pair(1.0f, bgColor)
            )
            composer.compose { Box(gradientModifier.background(Brush.verticalGradient(*colorStops))) }
            composer.endReplaceGroup()
        }
        composer.endNode()
    } else {
        composer.skipToGroupEnd()
    }
    // A scope is returned only when the body read something that can invalidate it. SectionLambda
    // then re-runs this function with the same arguments and changed value.
    val recomposeScope = composer.endRestartGroup()
    if (recomposeScope != null) {
        recomposeScope.updateScope(SectionLambda(modifier, content, imageKeys, imageScale, placeholder, changed) as (Composer, Int) -> Unit)
    }
}
