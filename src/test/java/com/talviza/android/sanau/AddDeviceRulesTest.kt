/*
 * Drives the add-device screens through MainSideTest helpers: Meter devices advertise, Robolectric
 * shadows switch the Bluetooth adapter and permissions, and results are read from the scan list,
 * toasts, destination and stored devices. The server-error test instead calls the Koin repository
 * against a loopback HTTP server that replies in queue order.
 */
package com.talviza.android.sanau

import android.bluetooth.BluetoothAdapter
import android.widget.EditText
import com.clj.fastble.data.BleDevice
import com.sun.net.httpserver.HttpServer
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.AddDeviceRepository
import com.talviza.android.sanau.stub.meter.Meter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** The rules the add-device jobs rest on: the name filter, refusals, duplicates, server errors. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceRulesTest : MainSideTest() {

    @Test
    fun theScanListsOnlyNamesStartingWithLmOrCj() {
        allowLocation()
        Meter(name = "LM-0001", mac = "00:11:22:33:44:01").advertise()
        Meter(name = "CJ-0002", mac = "00:11:22:33:44:02").advertise()
        Meter(name = "XY-0003", mac = "00:11:22:33:44:03").advertise()
        Meter(name = "lm-0004", mac = "00:11:22:33:44:04").advertise()
        // Of the five meters so far only LM-0001 and CJ-0002 qualify: the lower-case "lm-0004" and
        // the bare "LM" are left out by the expected list.
        Meter(name = "LM", mac = "00:11:22:33:44:05").advertise()
        startMain()
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        waitFor("the scan") { scanned().size >= 2 }
        // Meters advertised after the first results appear must pass the same filter; CJ-0006 does
        // and MJ-0007 does not, giving three in all.
        Meter(name = "CJ-0006", mac = "00:11:22:33:44:06").advertise()
        Meter(name = "MJ-0007", mac = "00:11:22:33:44:07").advertise()
        waitFor("the later meter") { scanned().size >= 3 }
        // Each entry reads "name mac", and the list is in name order, not the order the meters
        // advertised.
        assertEquals(
            listOf("CJ-0002 00:11:22:33:44:02", "CJ-0006 00:11:22:33:44:06", "LM-0001 00:11:22:33:44:01"),
            scanned()
        )
    }

    @Test
    fun withoutBluetoothOrLocationTheBluetoothScreenToastsAndGoesBack() {
        Meter().advertise()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        allowLocation()
        startMain()
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        assertEquals("Включите Bluetooth", toast())
        assertEquals(R.id.fragmentHome, destination())

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        assertEquals("Чтобы увидеть список устройств, требуется разрешение местоположения", toast())
        assertEquals(R.id.fragmentHome, destination())
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION), lastRequested())

        // Location alone lets the scan start; the storage permission is asked for all the same.
        allowLocation()
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        waitFor("the scan") { scanned().isNotEmpty() }
        assertEquals(listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), lastRequested())
    }

    @Test
    fun aStoredMacIsNotAddedAgain() {
        allowLocation()
        Meter(name = "LM-0001", mac = "00:11:22:33:44:55").advertise()
        startMain()
        // The meter's MAC is saved before the Bluetooth screen opens, so picking it must be
        // refused with a toast.
        store("LM-0001", "00:11:22:33:44:55")
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        waitFor("the scan") { scanned().isNotEmpty() }
        chooseScanned("LM-0001")
        waitFor("the toast") { toast() != null }
        assertEquals("Устройство уже добавлено", toast())
        assertEquals(R.id.fragmentAddDeviceBluetooth, destination())

        // The result screen's Save, reached twice for one account number, stores it once.
        repeat(2) {
            nav.popBackStack(R.id.fragmentHome, false)
            idle()
            openAddDevice(R.id.fragment_add_text_view_account)
            view<EditText>(R.id.fragment_add_account_edit_text_account).setText("123456789")
            click(R.id.fragment_add_button_change_password)
            dialogButton(R.id.fragment_add_device_room_button_yes).performClick()
            idle()
            click(R.id.fragment_add_device_result_button_save)
            waitFor("home") { destination() == R.id.fragmentHome }
        }
        // Two saves of "123456789" leave one entry, and the account number sits in the macAddress
        // field next to the Bluetooth MAC stored first.
        assertEquals(listOf("00:11:22:33:44:55", "123456789"), storedDevices().map { it.macAddress })
    }

    @Test
    fun serverErrorsBecomeTheServersMessageOrAFixedText() {
        // The handler takes one answer per request, so the first addDevice gets the 409 JSON and
        // the second the plain-text 500.
        val answers = ArrayDeque(listOf(
            409 to """{"error":"Conflict","message":"Устройство уже зарегистрировано","status":409}""",
            500 to "Internal Server Error"
        ))
        // Port 0 lets the system choose a free port, read back from errors.address when building
        // the base URL.
        val errors = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        errors.createContext("/") { exchange ->
            val (status, body) = answers.removeFirst()
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        errors.start()
        System.setProperty("sanau.baseUrl", "http://127.0.0.1:${errors.address.port}")
        try {
            val repository = GlobalContext.get().get<AddDeviceRepository>()
            val device = BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))
            // A JSON error body yields its "message" field as errorMessage.
            assertEquals("Устройство уже зарегистрировано", runBlocking { repository.addDevice(device) }.errorMessage)
            // A body that is not JSON yields a fixed text instead of the body.
            assertEquals("Ошибка сервера", runBlocking { repository.addDevice(device) }.errorMessage)
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion above fails.
            errors.stop(0)
        }
    }

    /**
     * Reads the permissions of the most recent request through the activity's shadow; the !! fails
     * the test when nothing was requested.
     */
    private fun lastRequested() = shadowOf(activity).lastRequestedPermission!!.requestedPermissions.toList()
}
