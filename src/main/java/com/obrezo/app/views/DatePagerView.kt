package com.obrezo.app.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of dates above the scheduled shows list.
 */
class DatePagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
