/*
 * Supplies the home screen pager's two pages: position 0 builds the devices fragment and position
 * 1 builds the rooms fragment.
 */
package com.talviza.android.sanau.feature.home.presentation.helper

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talviza.android.sanau.feature.home_devices.presentation.view.FragmentHomeDevices
import com.talviza.android.sanau.feature.home_rooms.presentation.view.FragmentHomeRooms

/**
 * Must match the number of branches in createFragment, because any position at or past this count
 * throws.
 */
private const val AMOUNT_OF_TABS = 2
private const val ERROR_NAME = "Too Many Tabs"

class TabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = AMOUNT_OF_TABS

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> FragmentHomeDevices()
        1 -> FragmentHomeRooms()
        else -> throw Exception(ERROR_NAME)
    }

}
