package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The drawable [id] under [context]'s theme. */
fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
