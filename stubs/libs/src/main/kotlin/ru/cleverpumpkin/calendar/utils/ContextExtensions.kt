/** Stand-in for CrunchyCalendar's Context helpers, written for this app. */
package ru.cleverpumpkin.calendar.utils

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour value of a colour resource. */
fun Context.getColorInt(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
