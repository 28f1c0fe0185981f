/*
 * Drives MainActivity's device screens under Robolectric, using the MainSideTest helpers to start
 * the activity, wait on the main looper and read Room. The list test seeds two Room rows with
 * store, swipes one away and taps the other. The Bluetooth tests advertise Meter objects before
 * startMain and pick a scanned row through chooseScanned. The account test reads the plain Dialog
 * that the screen shows. The repository test calls AddDeviceRepository from Koin against server,
 * then stops server to reach the failure path; the @After in MainSideTest clears BleManager,
 * SelectedDevice and CurrentDevice between tests.
 */
package com.talviza.android.sanau

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.data.BleDevice
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.AddDeviceRepository
import com.talviza.android.sanau.feature.devices_list.data.CurrentDevice
import com.talviza.android.sanau.feature.home.presentation.view.FragmentHomeDirections
import com.talviza.android.sanau.stub.meter.Meter
import com.talviza.android.sanau.util.resource.Resource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The devices list, adding a device two ways, the result screen, server registration. */
@RunWith(RobolectricTestRunner::class)
class DevicesJobsTest : MainSideTest() {

    /**
     * Fakes a right-to-left drag across the row's vertical centre. It presses down at 90% of the
     * list width, makes ten moves of 8% each, 16 ms apart, and releases, so x ends at 0.9 - 10 ×
     * 0.08 = 0.1 of the width, having travelled 80%.
     */
    private fun RecyclerView.swipeAway(row: View) {
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        var x = width * 0.9f
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            x -= width * 0.08f
            dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // The release comes at t + 176 ms, one 16 ms step after the tenth move, at the same x and
        // y as the last move.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 176L, MotionEvent.ACTION_UP, x, y, 0))
        // Advances the main looper's clock two seconds so delayed callbacks from the gesture can
        // run; callers still poll Room because its answers come from other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun devicesListShowsStoredDevicesSwipeDeletesOneAndTapOpensItsCounter() {
        startMain()
        store("LM-0001", "00:11:22:33:44:55")
        // cj keeps the stored row so its Room deviceId can later be compared with CurrentDevice.
        val cj = store("CJ-0001", "AA:BB:CC:DD:EE:01")
        nav.navigate(FragmentHomeDirections.actionFragmentHomeToFragmentDeviceList())
        idle()
        val list = view<RecyclerView>(R.id.fragment_devices_list_recycler_view)
        // The adapter fills only after the Room query answers, so this polls rather than asserting
        // right after idle.
        waitFor("the stored devices") { list.adapter!!.itemCount == 2 }
        // single fails if the name is on no laid-out row or on several, so it also shows that
        // exactly one row carries each name.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.item_devices_device_name_text_view).text == name }

        list.swipeAway(row("LM-0001"))
        // Checks Room before the adapter; the remaining row's address shows the touched row was
        // removed, not simply the first one.
        waitFor("the swiped device to leave Room") { storedDevices().size == 1 }
        assertEquals("AA:BB:CC:DD:EE:01", storedDevices().single().macAddress)
        assertEquals(1, list.adapter!!.itemCount)

        row("CJ-0001").performClick()
        idle()
        assertEquals(R.id.fragmentCounter, destination())
        // The row click must both navigate and set the process-wide CurrentDevice to that row's
        // name and Room id; comparing pairs checks both in one assertion.
        assertEquals("CJ-0001" to cj.deviceId, CurrentDevice.name to CurrentDevice.deviceId)
        // The counter screen's back button has a fragment_add_account id; the two backs walk the
        // stack from the counter screen to the devices list, then to home.
        click(R.id.fragment_add_account_image_view_back)
        assertEquals(R.id.fragmentDevicesList, destination())
        click(R.id.fragment_devices_list_image_view_back)
        assertEquals(R.id.fragmentHome, destination())
    }

    @Test
    fun addByBluetoothListsTheMeterAndYesOpensTheResultScreen() {
        // Location, storage and GPS are granted, and the meter advertises before startMain, so the
        // scan can find it once the Bluetooth screen opens.
        allowLocation()
        Meter(name = "LM-0001", mac = "00:11:22:33:44:55").advertise()
        startMain()
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        assertEquals(R.id.fragmentAddDeviceBluetooth, destination())
        // Scan results arrive off the main thread; scanned() reads only laid-out rows, sorted.
        waitFor("the scan") { scanned().isNotEmpty() }
        assertEquals(listOf("LM-0001 00:11:22:33:44:55"), scanned())
        chooseScanned("LM-0001")
        // The result screen arrives asynchronously after Yes in the dialog, so this waits for the
        // destination.
        waitFor("the result screen") { destination() == R.id.fragmentAddDeviceResult }
        assertEquals("LM-0001", view<TextView>(R.id.fragment_add_device_result_device_name_text_view).text)
    }

    @Test
    fun addByAccountShowsTheAnnouncedDeviceOnTheResultScreen() {
        startMain()
        openAddDevice(R.id.fragment_add_text_view_account)
        assertEquals(R.id.fragmentAddDeviceAccount, destination())
        // Nine digits go into the account field, and the button with the change_password id
        // submits them.
        view<EditText>(R.id.fragment_add_account_edit_text_account).setText("123456789")
        click(R.id.fragment_add_button_change_password)
        val announced = activity.getString(R.string.msg_device_found, "Новое Устройство")
        // The dialog title is msg_device_found formatted with the same name the result screen
        // later shows.
        assertEquals(announced, (dialogButton(R.id.fragment_add_device_room_text_view_title) as TextView).text)
        dialogButton(R.id.fragment_add_device_room_button_yes).performClick()
        idle()
        assertEquals(R.id.fragmentAddDeviceResult, destination())
        assertEquals("Новое Устройство", view<TextView>(R.id.fragment_add_device_result_device_name_text_view).text)
    }

    @Test
    fun resultScreenBackDropsTheSelectionAndSaveStoresTheDeviceAndGoesHome() {
        allowLocation()
        Meter(name = "LM-0001", mac = "00:11:22:33:44:55").advertise()
        Meter(name = "CJ-0001", mac = "AA:BB:CC:DD:EE:01").advertise()
        startMain()
        openAddDevice(R.id.fragment_add_text_view_bluetooth)
        // Waiting for both rows keeps chooseScanned from failing on a list that holds only one so
        // far.
        waitFor("the scan") { scanned().size == 2 }
        chooseScanned("LM-0001")
        waitFor("the result screen") { destination() == R.id.fragmentAddDeviceResult }
        // Back returns to the Bluetooth screen, which must list both meters again; the final Room
        // check expects only CJ-0001, so the first choice must not be saved.
        click(R.id.fragment_add_device_result_image_view_back)
        assertEquals(R.id.fragmentAddDeviceBluetooth, destination())

        waitFor("the scan") { scanned().size == 2 }
        chooseScanned("CJ-0001")
        waitFor("the result screen") { destination() == R.id.fragmentAddDeviceResult }
        assertEquals("CJ-0001", view<TextView>(R.id.fragment_add_device_result_device_name_text_view).text)
        click(R.id.fragment_add_device_result_button_save)
        waitFor("home") { destination() == R.id.fragmentHome }
        // Only the second choice is written to Room by Save, under its scanned name and address.
        assertEquals(listOf("CJ-0001 AA:BB:CC:DD:EE:01"), storedDevices().map { "${it.deviceName} ${it.macAddress}" })
    }

    @Test
    fun addDeviceRepositoryPostsTheDeviceAndMapsSuccessAndNetworkError() {
        // The repository comes from the Koin graph, so its request goes to server, whose recorded
        // bodies are checked below.
        val repository = GlobalContext.get().get<AddDeviceRepository>()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        // A shadowed remote device with a name set; BleDevice wraps it, and its address and name
        // fill the posted body.
        shadowOf(device).setName("LM-0001")
        val added = runBlocking { repository.addDevice(BleDevice(device)) }
        assertEquals(Resource.ResourceStatus.Success, added.status)
        assertEquals("Устройство добавлено", added.data!!.message)
        // The server records one body: the address as deviceId, the name as both name and
        // customName, roomId 0, and type electrical_test, unlike the bluetooth_electrical_counter
        // type that store() writes to Room.
        assertEquals(
            listOf(mapOf("deviceId" to "00:11:22:33:44:55", "type" to "electrical_test",
                "name" to "LM-0001", "customName" to "LM-0001", "roomId" to 0)),
            server.devices()
        )
        // Once server is stopped the same call cannot connect, and the repository returns Fail
        // with its no-connection message instead of throwing.
        server.stop()
        val down = runBlocking { repository.addDevice(BleDevice(device)) }
        assertEquals(Resource.ResourceStatus.Fail, down.status)
        assertEquals("Отсутствует интернет соединение", down.errorMessage)
    }
}
