/*
 * Checks MainActivity's home side: the bottom bar, the home toolbar's search and plus buttons, the
 * devices and rooms tabs, and the sheets for rooms and for removing a device. Each test calls
 * startMain, then drives views by id and calls idle so that navigation commits before
 * destination() is read. Rooms-tab tests first select tab index 1 through showRoomsTab. The remove
 * sheet is shown directly through the activity's fragment manager rather than by navigation, so
 * its views are found in its dialog window.
 */
package com.talviza.android.sanau

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.talviza.android.sanau.feature.home_rooms.presentation.view.ChildAdapter
import com.talviza.android.sanau.feature.home_rooms.presentation.view.ParentAdapter
import com.talviza.android.sanau.feature.remove_device.presentation.view.FragmentRemove
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Bottom navigation, home tabs and the sheets over home. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : MainSideTest() {

    /**
     * Tab index 1 is the rooms tab; idle lets the tab switch commit before its views are looked
     * up.
     */
    private fun showRoomsTab() {
        activity.findViewById<TabLayout>(R.id.fragment_home_layout_tab).getTabAt(1)!!.select()
        idle()
    }

    @Test
    fun bottomNavigationReachesAllFourTabs() {
        startMain()
        assertEquals(R.id.fragmentHome, destination())
        val bar = activity.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
        // Home comes last, so the loop also checks coming back to the start tab after the other
        // three.
        for (tab in listOf(R.id.fragmentScenarios, R.id.fragmentNotifications, R.id.fragmentSettings, R.id.fragmentHome)) {
            // Each bar item view carries its menu item id, which here equals the destination id it
            // should reach.
            bar.findViewById<View>(tab).performClick()
            idle()
            assertEquals(tab, destination())
        }
    }

    @Test
    fun homeSearchShowsAndHidesAndPlusOpensTheAddDevicePicker() {
        startMain()
        assertEquals(activity.getString(R.string.msg_devices),
            activity.findViewById<TabLayout>(R.id.fragment_home_layout_tab).getTabAt(0)!!.text)
        val search = activity.findViewById<View>(R.id.fragment_home_layout_search)
        val searchIcon = activity.findViewById<View>(R.id.include_toolbar_back_arrow)
        // The toolbar's back-arrow view acts as the search icon: it hides while the search layout
        // shows, and close reverses both.
        searchIcon.performClick()
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals(View.GONE, searchIcon.visibility)
        activity.findViewById<View>(R.id.fragment_home_text_view_close).performClick()
        assertEquals(View.GONE, search.visibility)
        assertEquals(View.VISIBLE, searchIcon.visibility)

        // The toolbar menu view acts as the plus and opens the add-device picker.
        activity.findViewById<View>(R.id.include_toolbar_menu).performClick()
        idle()
        assertEquals(R.id.fragmentAdd, destination())
    }

    @Test
    fun devicesTabHasSixSensorsAndACounterRowThatOpensTheDevicesList() {
        startMain()
        val sensors = activity.findViewById<RecyclerView>(R.id.fragment_home_devices_sensors_recycler_view)
        val counters = activity.findViewById<RecyclerView>(R.id.fragment_home_devices_counters_recycler_view)
        // The devices tab shows six sensor rows and one counter row.
        assertEquals(6, sensors.adapter!!.itemCount)
        assertEquals(1, counters.adapter!!.itemCount)
        // row idles first so that position 0 has a view holder to click.
        counters.row(0).performClick()
        idle()
        assertEquals(R.id.fragmentDevicesList, destination())
    }

    @Test
    fun roomsTabListsRoomsWithChildrenAndTheSecondSensorList() {
        startMain()
        showRoomsTab()
        val rooms = activity.findViewById<RecyclerView>(R.id.fragment_home_rooms_first_recycler_view)
        assertEquals(6, rooms.adapter!!.itemCount)
        // The cast only works if position 0 is laid out; each parent row holds its own nested
        // RecyclerView of children.
        val firstRoom = rooms.findViewHolderForAdapterPosition(0) as ParentAdapter.ViewHolder
        assertEquals(20, firstRoom.recyclerView.adapter!!.itemCount)
        // Each sensor's icon is the one for its title.
        val icons = mapOf(
            "Открытие/закрытие двери" to R.drawable.ic_lock, "Утечка газа/дыма/СО2" to R.drawable.ic_fire,
            "Датчик движения" to R.drawable.ic_sensor, "Температура и влажность" to R.drawable.ic_thermometer,
            "Протечка воды" to R.drawable.ic_water, "Умная розетка" to R.drawable.ic_plug
        )
        // Binding every position by hand into a fresh holder checks all children, including ones
        // not on screen; 0 is passed as the view type createViewHolder requires.
        val children = firstRoom.recyclerView.adapter as ChildAdapter
        for (i in 0 until children.itemCount) {
            val child = children.createViewHolder(firstRoom.recyclerView, 0)
            children.bindViewHolder(child, i)
            // getValue throws on a title missing from icons, so an unknown title fails too;
            // createdFromResId is the resource the shadowed drawable was made from.
            assertEquals(icons.getValue(child.textView.text.toString()), shadowOf(child.imageView.drawable).createdFromResId)
        }
        assertEquals(activity.getString(R.string.msg_second_room),
            activity.findViewById<TextView>(R.id.fragment_home_rooms_text_view_second_title).text)
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.fragment_home_rooms_second_list).adapter!!.itemCount)
        // On the rooms tab the search icon stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.include_toolbar_back_arrow).visibility)
    }

    @Test
    fun roomSheetsAddAndRemoveReturnHome() {
        startMain()
        // Each triple is the picker choice, the expected sheet title and the button that should
        // close the sheet; the other of confirm and remove must be hidden.
        for ((choice, title, button) in listOf(
            Triple(R.id.fragment_aph_text_view_add_room, R.string.msg_room_is_added, R.id.fragment_room_add_remove_button_confirm),
            Triple(R.id.fragment_aph_text_view_remove_room, R.string.msg_room_remove_question, R.id.fragment_room_add_remove_button_remove)
        )) {
            // The rooms tab is selected again each round because the previous round ends back on
            // home.
            showRoomsTab()
            activity.findViewById<View>(R.id.include_toolbar_menu).performClick()
            idle()
            assertEquals(R.id.fragmentAPH, destination())
            click(choice)
            assertEquals(R.id.fragmentRAR, destination())
            assertEquals(activity.getString(title), view<TextView>(R.id.fragment_room_add_remove_text_view_title).text)
            // The two buttons are each other's opposite, so whichever one the round does not press
            // must be GONE.
            val other = if (button == R.id.fragment_room_add_remove_button_confirm)
                R.id.fragment_room_add_remove_button_remove else R.id.fragment_room_add_remove_button_confirm
            assertEquals(View.GONE, view<View>(other).visibility)
            click(button)
            assertEquals(R.id.fragmentHome, destination())
            // After the close, home is the only back-stack entry, so the picker and sheet were
            // popped rather than left under a new home.
            assertNull(nav.previousBackStackEntry)
        }
    }

    @Test
    fun removeSheetSwitchesToConfirmAndCloses() {
        startMain()
        for (close in listOf(R.id.fragment_remove_button_no, R.id.fragment_remove_button_confirm)) {
            // Each round gets a new sheet; in the confirm round, remove is pressed first,
            // switching the sheet to its removed state where only confirm shows.
            val sheet = FragmentRemove()
            sheet.show(activity.supportFragmentManager, "remove")
            idle()
            val root = sheet.requireDialog().window!!.decorView
            if (close == R.id.fragment_remove_button_confirm) {
                root.findViewById<View>(R.id.fragment_remove_button_remove).performClick()
                assertEquals(activity.getString(R.string.msg_device_is_removed),
                    root.findViewById<TextView>(R.id.fragment_remove_text_view_title).text)
                assertEquals(View.VISIBLE, root.findViewById<View>(R.id.fragment_remove_button_confirm).visibility)
                assertEquals(View.GONE, root.findViewById<View>(R.id.fragment_remove_button_no).visibility)
                assertEquals(View.GONE, root.findViewById<View>(R.id.fragment_remove_button_remove).visibility)
            }
            root.findViewById<View>(close).performClick()
            idle()
            // isAdded false means the click dismissed the sheet; after both rounds no fragment
            // with the tag remains.
            assertFalse(sheet.isAdded)
        }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("remove") == null)
    }
}
