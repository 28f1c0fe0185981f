/*
 * Tests reading a meter from the counter screen. Each test stores a device in Room, may seed
 * earlier readings, opens the counter through the devices list, then checks the table, the chart
 * and the requests the Meter recorded. The Meter advertises before startMain and is steered
 * through reading, answers and the adapter's enabled flag. Readings arrive off the main thread, so
 * waitFor polls table(). The h640dp qualifier gives the screen enough height for table rows to be
 * laid out as children.
 */
package com.talviza.android.sanau

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceData
import com.talviza.android.sanau.feature.home.presentation.view.FragmentHomeDirections
import com.talviza.android.sanau.stub.meter.Meter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Reading a meter on the counter screen (a phone-sized screen, so the table has room). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class MeterReadingTest : MainSideTest() {

    /** Opens the counter screen the way the app does: the devices list, then the device's row. */
    private fun openCounter(device: Devices) {
        // Goes through the devices list and a row click, as the app does, rather than navigating
        // straight to the counter destination.
        nav.navigate(FragmentHomeDirections.actionFragmentHomeToFragmentDeviceList())
        idle()
        val list = view<RecyclerView>(R.id.fragment_devices_list_recycler_view)
        // Rows appear only after the Room query answers.
        waitFor("the devices list") { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.item_devices_device_name_text_view).text == device.deviceName }
            .performClick()
        idle()
    }

    /** The table's rows as (date, reading), oldest first. */
    private fun table(): List<Pair<String, String>> {
        val list = view<RecyclerView>(R.id.fragment_counter_recycler_view)
        idle()
        // Children are ordered by top edge, lowest on screen first, which gives the oldest-first
        // order; only laid-out children are read.
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedByDescending { it.top }.map {
            it.findViewById<TextView>(R.id.item_bluetooth_table_date_text_view).text.toString() to
                it.findViewById<TextView>(R.id.item_bluetooth_table_data_text_view).text.toString()
        }
    }

    /**
     * The chart holds one data set; its y values are the readings as floats.
     */
    private fun chart(): List<Float> = view<LineChart>(R.id.chart).data!!.dataSets.single().entries.map { it.y }

    @Test
    fun readButtonStoresTheMetersReadingWithTheTimeBesideEarlierOnes() {
        allowLocation()
        val meter = Meter(name = "LM-0001", mac = "00:11:22:33:44:55", reading = 123.45).advertise()
        startMain()
        val device = store(meter.name, meter.mac)
        // One earlier reading is seeded before opening, so the table starts with one row and the
        // chart with the point 100.
        runBlocking { database.bluetoothDeviceDataDao().insert(BluetoothDeviceData("01.12.2026  10:00:00", "100.00", device.deviceId)) }
        openCounter(device)
        waitFor("the earlier reading") { table().size == 1 }
        assertEquals(listOf(100f), chart())

        val button = view<Button>(R.id.fragment_add_button_change_password)
        button.performClick()
        // While a read is in progress the button shows the processing text and is disabled; both
        // revert once the result is stored.
        assertEquals(activity.getString(R.string.count_data_processing_text), button.text)
        assertFalse(button.isEnabled)
        waitFor("the new reading") { table().size == 2 }

        // The meter received exactly one request, equal to the LM entry of Meter.REQUESTS; byte
        // arrays become lists so that equality compares their contents.
        assertEquals(listOf(Meter.REQUESTS.getValue("LM").toList()), meter.requests.map { it.toList() })
        assertEquals("100.00", table()[0].second)
        assertEquals("123.45", table()[1].second)
        // New rows are stamped as two-digit day and month, four-digit year, two spaces, then
        // hh:mm:ss; the row's date is the failure message.
        assertTrue(table()[1].first, Regex("""\d\d\.\d\d\.\d{4} {2}\d\d:\d\d:\d\d""").matches(table()[1].first))
        // Room keeps both readings as two-decimal strings, in insertion order.
        assertEquals(listOf("100.00", "123.45"),
            runBlocking { database.bluetoothDeviceDataDao().loadAllByDeviceId(device.deviceId) }.map { it.data })
        assertEquals(listOf(100f, 123.45f), chart())
        assertTrue(button.isEnabled)
        assertEquals(activity.getString(R.string.count_data_text), button.text)
    }

    @Test
    fun readingsDecodeFromTheCjFrameWithThePointBeforeTheLastTwoDigits() {
        allowLocation()
        val meter = Meter(name = "CJ-0001", mac = "AA:BB:CC:DD:EE:01").advertise()
        startMain()
        openCounter(store(meter.name, meter.mac))
        val button = view<Button>(R.id.fragment_add_button_change_password)
        // Each pair is the value the meter reports and the table text expected: always two
        // decimals, so 0.05 keeps its zeros and 0.0 shows as 0.00.
        val expected = listOf(100020.30 to "100020.30", 0.45 to "0.45", 0.05 to "0.05", 0.0 to "0.00")
        for ((i, reading) in expected.withIndex()) {
            meter.reading = reading.first
            button.performClick()
            // Each click must add exactly one row before the next reading is set.
            waitFor("reading ${reading.first}") { table().size == i + 1 }
        }
        assertEquals(expected.map { it.second }, table().map { it.second })
        assertEquals(expected.map { it.first.toFloat() }, chart())
        // Every read sends the same CJ request, one per click.
        assertEquals(List(expected.size) { Meter.REQUESTS.getValue("CJ").toList() }, meter.requests.map { it.toList() })
    }

    @Test
    fun storedRowsWithoutADateOrANumberShowInTheTableWithoutAPoint() {
        startMain()
        val device = store("LM-0002", "00:11:22:33:44:66")
        runBlocking {
            // Three rows with odd content: a null date, a dash-formatted date with a comma
            // decimal, and an empty reading.
            for ((date, data) in listOf(null to "100.00", "2026-12-01 10:00" to "1,5", "01.12.2026  10:00:00" to "")) {
                database.bluetoothDeviceDataDao().insert(BluetoothDeviceData(date, data, device.deviceId))
            }
        }
        openCounter(device)
        waitFor("the stored rows") { table().size == 3 }
        // Only 100.00 parses as a number, so the chart has one point while the table shows all
        // three rows.
        assertEquals(listOf(100f), chart())
        val lineChart = view<LineChart>(R.id.chart)
        // Draws once onto an offscreen bitmap so the chart sets up its axis before its labels are
        // read.
        lineChart.draw(Canvas(Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888)))
        // Labels by x index: a null date shows as one space, the dash format passes through whole,
        // and the dotted date is cut to day and month.
        assertEquals(listOf(" ", "2026-12-01 10:00", "01.12"),
            (0..2).map { lineChart.xAxis.valueFormatter.getAxisLabel(it.toFloat(), lineChart.xAxis) })
    }

    @Test
    fun aSilentMeterGivesTheFailureToastAfterEightSecondsAndTheButtonBack() {
        allowLocation()
        val meter = Meter().advertise()
        // With answers false the meter records requests but never replies.
        meter.answers = false
        startMain()
        openCounter(store(meter.name, meter.mac))
        val button = view<Button>(R.id.fragment_add_button_change_password)
        button.performClick()
        idle()
        assertEquals(1, meter.requests.size)
        // After seven seconds of looper time there is no toast yet and the button is still
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNull(toast())
        assertFalse(button.isEnabled)
        // Two more seconds bring the total to nine, past the eight-second limit: the failure toast
        // appears and the button resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Сбой подключения\nУбедитесь, что устройство включено и находится в зоне доступа ", toast())
        assertTrue(button.isEnabled)
        assertEquals(activity.getString(R.string.count_data_text), button.text)
        // A failed read stores nothing.
        assertEquals(0, table().size)
    }

    @Test
    fun withBluetoothOffTheReadButtonAsksToTurnItOn() {
        allowLocation()
        val meter = Meter().advertise()
        // Bluetooth is switched off in the shadow adapter before start, so the read button only
        // toasts and the meter gets no request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        startMain()
        openCounter(store(meter.name, meter.mac))
        view<Button>(R.id.fragment_add_button_change_password).performClick()
        idle()
        assertEquals(activity.getString(R.string.turn_on_bluetooth), toast())
        assertTrue(meter.requests.isEmpty())
    }
}
