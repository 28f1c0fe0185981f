/*
 * Builds the home screen: a two-page pager with labelled tabs, and a toolbar whose icons and tap
 * actions change with the selected page. onViewCreated first binds every lateinit view, then sets
 * the default toolbar look, then attaches the adapter and tab mediator, and finally registers the
 * page callback. The later steps read the bound views, so this order must hold. Each page
 * selection replaces the click listeners on the shared toolbar icons and the close text, so their
 * behaviour always follows the current page.
 */
package com.talviza.android.sanau.feature.home.presentation.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.feature.home.presentation.helper.TabAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class FragmentHome : Fragment(R.layout.fragment_home) {

    private lateinit var toolbar: View
    private lateinit var searchLayout: ConstraintLayout
    private lateinit var searchEditText: EditText
    private lateinit var closeText: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var tabAdapter: TabAdapter
    private lateinit var toolbarLayout: ConstraintLayout
    private lateinit var leftImage: ImageView
    private lateinit var rightImage: ImageView

    /**
     * The colours are set on the host activity's window, so they remain after this fragment leaves
     * unless another screen sets them again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.fragment_home_status_bar)

        activity?.window?.navigationBarColor =
            ContextCompat.getColor(requireContext(), R.color.fragment_home_navigation_bar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        defineUI()
        initTabPager()
        setupViewPagerListener()
    }

    private fun initViews(view: View) {
        toolbar = view.findViewById(R.id.fragment_home_toolbar)
        searchLayout = view.findViewById(R.id.fragment_home_layout_search)
        searchEditText = view.findViewById(R.id.fragment_home_edit_text_search)
        closeText = view.findViewById(R.id.fragment_home_text_view_close)
        tabLayout = view.findViewById(R.id.fragment_home_layout_tab)
        viewPager = view.findViewById(R.id.fragment_home_view_pager)
        // Swiping is disabled, so the page changes only when a tab is tapped through the mediator.
        viewPager.isUserInputEnabled = false
        toolbarLayout = view.findViewById(R.id.include_toolbar_root)
        leftImage = view.findViewById(R.id.include_toolbar_back_arrow)
        rightImage = view.findViewById(R.id.include_toolbar_menu)
    }

    /**
     * The default icons match the devices page at position 0, which is the page shown first.
     */
    private fun defineUI() {
        searchLayout.hide()
        toolbarLayout.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.fragment_home_toolbar_bg
            )
        )
        leftImage.setImageResource(R.drawable.ic_search)
        leftImage.show()
        rightImage.setImageResource(R.drawable.ic_plus_circle)
        rightImage.show()
    }

    private fun initTabPager() {
        tabAdapter = TabAdapter(this)
        viewPager.adapter = tabAdapter
        // The mediator labels each tab by its position. Only positions 0 and 1 get text, in line
        // with the adapter's two pages.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.msg_devices)
                1 -> tab.text = getString(R.string.msg_rooms)
            }
        }.attach()
    }

    private fun setupViewPagerListener() {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Every selection swaps the icons and reassigns the click listeners. Position 0 gives
            // a search icon and an add icon; position 1 hides the search icon and shows an edit
            // icon.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        leftImage.show()
                        leftImage.setImageResource(R.drawable.ic_search)
                        rightImage.setImageResource(R.drawable.ic_plus_circle)

                        setupClickListenersForDevices()
                    }
                    1 -> {
                        // Closes any open search bar, so it does not stay visible on the rooms
                        // page.
                        searchLayout.hide()
                        leftImage.hide()
                        rightImage.setImageResource(R.drawable.ic_edit)

                        setupClickListenersForRooms()
                    }
                    else -> throw Exception("Illegal Position")
                }
                super.onPageSelected(position)
            }
        })
    }

    /**
     * Tapping the search icon hides it and opens the search bar, and tapping the close text undoes
     * both. The plus icon opens the add screen.
     */
    private fun setupClickListenersForDevices() {
        leftImage.setOnClickListener {
            it.hide()
            searchLayout.show()
        }
        rightImage.setOnClickListener {
            findNavController().navigate(
                FragmentHomeDirections.actionFragmentHomeToFragmentAdd()
            )
        }
        closeText.setOnClickListener {
            searchLayout.hide()
            leftImage.show()
        }
    }

    /**
     * The left icon's listener from the devices page is not replaced here, but that icon is hidden
     * on this page. Its listener is set again whenever position 0 is selected.
     */
    private fun setupClickListenersForRooms() {
        rightImage.setOnClickListener {
            findNavController().navigate(
                FragmentHomeDirections.actionFragmentHomeToFragmentAPH()
            )
        }
        // This close action is the same as on the devices page, so it restores the search icon
        // even though this page hid it.
        closeText.setOnClickListener {
            searchLayout.hide()
            leftImage.show()
        }
    }

}
