package com.obrezo.app.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatToggleButton

/**
 * The small checkable follow button of list rows and the player.
 */
class SmallFollowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatToggleButton(context, attrs)
