/*
 * Hosts the signed-in screens and binds the bottom navigation bar to the NavController of the
 * fragment_main host. Tapping an item then navigates to the destination with the same id, and the
 * highlighted item follows the current destination.
 */
package com.talviza.android.sanau

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    private lateinit var controller: NavController
    private lateinit var inflater: NavInflater
    private lateinit var graph: NavGraph
    private lateinit var bnv: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initViews()
        onConfigureNavigationUI()
    }

    private fun initViews() {
        // This must run after setContentView, because the host view is looked up in the inflated
        // layout.
        controller = findNavController(R.id.fragment_main)
        inflater = controller.navInflater
        graph = inflater.inflate(R.navigation.navigation_main)
        bnv = findViewById(R.id.activity_main_bottom_navigation_view)
    }

    private fun onConfigureNavigationUI() {
        NavigationUI.setupWithNavController(bnv, controller)
    }

}
