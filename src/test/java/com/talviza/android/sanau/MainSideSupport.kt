package com.talviza.android.sanau

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.BleManager
import com.talviza.android.sanau.feature.add_device.bluetooth.data.SelectedDevice
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.devices_list.data.CurrentDevice
import com.talviza.android.sanau.storage.database.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Main-side tests start MainActivity from the manifest (SanauApp has started Koin; AppTest points it
 * at the backend stand-in and ends Koin). BleManager and the app's selection objects are
 * process-wide, so every test ends them here.
 */
abstract class MainSideTest : AppTest() {

    private var controller: ActivityController<MainActivity>? = null
    protected val activity: MainActivity get() = controller!!.get()
    protected val nav: NavController get() = activity.findNavController(R.id.fragment_main)
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun endProcessWideState() {
        controller?.pause()?.stop()?.destroy()
        BleManager.getInstance().destroy()
        SelectedDevice.clearDevicesList()
        CurrentDevice.clearData()
    }

    protected fun startMain(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper, its clock 10 ms on each round (so layout frames come), until [done]
     * holds; Room and Bluetooth answers come from other threads meanwhile.
     */
    protected fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    protected fun destination(): Int? = nav.currentDestination?.id

    /** The fragment on top of the NavHostFragment: the shown screen, or the sheet over it. */
    protected fun top(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_main)!!
            .childFragmentManager.fragments.last()

    protected fun <T : View> view(id: Int): T {
        val fragment = top()
        val root = if (fragment is DialogFragment) fragment.requireDialog().window!!.decorView
        else fragment.requireView()
        return root.findViewById<T>(id) ?: throw AssertionError("no view ${app.resources.getResourceName(id)}")
    }

    protected fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    protected fun RecyclerView.row(position: Int): View {
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    protected val database: AppDatabase get() = GlobalContext.get().get()

    protected fun storedDevices(): List<Devices> = runBlocking { database.devicesDao().getAll() }

    protected fun store(name: String, mac: String): Devices = runBlocking {
        database.devicesDao().insert(Devices(name, mac, "bluetooth_electrical_counter", 0))
        database.devicesDao().loadByMacAddress(mac).single()
    }

    /** Home -> plus -> picker -> Bluetooth or account screen. */
    protected fun openAddDevice(way: Int) {
        activity.findViewById<View>(R.id.include_toolbar_menu).performClick()
        idle()
        click(way)
    }

    /** The dialog the Bluetooth and account screens show (a plain Dialog, not a fragment). */
    protected fun dialogButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** The devices in the Bluetooth screen's list, as "name mac". */
    protected fun scanned(): List<String> {
        val list = view<RecyclerView>(R.id.fragment_add_device_bluetooth_recycler_view)
        idle()
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            row.findViewById<TextView>(R.id.item_bluetooth_devices_name_text_view).text.toString() + " " +
                row.findViewById<TextView>(R.id.item_bluetooth_devices_mac_address_text_view).text
        }.sorted()
    }

    /** Taps the scanned device named [name] and answers the dialog Yes. */
    protected fun chooseScanned(name: String) {
        val list = view<RecyclerView>(R.id.fragment_add_device_bluetooth_recycler_view)
        idle()
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_bluetooth_devices_name_text_view) }
            .single { it.text == name }.performClick()
        dialogButton(R.id.fragment_add_device_room_button_yes).performClick()
    }

    /** What the Bluetooth screens need besides Bluetooth itself: location, storage and GPS. */
    protected fun allowLocation() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }
}
