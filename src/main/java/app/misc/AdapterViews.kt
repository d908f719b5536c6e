package app.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import org.joda.time.Duration

/** Inflates [layout] with this group as its parent. */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/** The duration as hours, minutes and seconds ("1:05:09"), or minutes and seconds under an hour ("5:09"). */
fun formatDuration(duration: Duration): String {
    val seconds = duration.standardSeconds
    val hours = seconds / 3600
    val minutes = seconds / 60 % 60
    return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
    else String.format("%d:%02d", minutes, seconds % 60)
}
