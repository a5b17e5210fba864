/*
 * Formats scores using the default locale's digit grouping.
 */
package com.zalneria.football.android.utils

import java.text.NumberFormat
import java.util.Locale

object ScoreUtil {
    fun formattedScore(score: Long?): String {
        // A null score is formatted as 0.
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(score ?: 0L)
    }
}
