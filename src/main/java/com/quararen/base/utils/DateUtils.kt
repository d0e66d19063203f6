/*
 * isToday compares the calendar year and day of year of a date with now, in the default time zone.
 * formatTime uses it to choose the pattern.
 */
package com.quararen.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    @JvmStatic
    fun isToday(date: Date): Boolean {
        val now = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = date }
        // Both fields are needed, because the same day of year in another year is not today; such
        // a time is formatted as MM-dd.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    /** A time of today as "HH:mm", of another day as "MM-dd". */
    @JvmStatic
    fun formatTime(time: Long): String =
        SimpleDateFormat(if (isToday(Date(time))) "HH:mm" else "MM-dd", Locale.getDefault()).format(Date(time))
}
