package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ClaimsXAxisValueFormatter(private val datesList: List<String>) : ValueFormatter() {

    /**
     * The value is the x index; with a single date every label shows that date.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        var intValue = value.toInt()
        return when {
            datesList.isEmpty() -> {
                " "
            }

            datesList.size == 1 -> {
                parseDate(datesList[0])
            }

            else -> {
                // Values of -1 and below are clamped to index 0.
                if (intValue == -1) intValue += 1
                else if (intValue < -1) intValue = 0
                parseDate(
                    datesList[intValue]
                )
            }
        }
    }

    private fun parseDate(text: String): String {
        // Expects two spaces before the time; only the day and month are returned. A blank or a
        // date in another form is shown as it is.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy  HH:mm:ss")
        val date: Date = try { dateFormat.parse(text) } catch (e: ParseException) { return text }
        return SimpleDateFormat("dd.MM").format(date)
    }
}
