package com.obrezo.app.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The stack of artwork images at the top of the expanded player.
 */
class ArtworkStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
