/*
 * Routes launch between sign-in and the main screen. If the stored access and refresh tokens are
 * both non-empty, it opens MainActivity and finishes; otherwise it shows the auth navigation graph
 * starting at the auth fragment. onCreate must call initViews before onSetStartDestination, since
 * the latter uses the lateinit graph and controller.
 */
package com.talviza.android.sanau

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.findNavController
import com.talviza.android.sanau.storage.shared.domain.SharedPrefStorage
import org.koin.android.ext.android.inject

class AuthActivity : AppCompatActivity() {

    /**
     * Koin resolves this lazily on first access, which is the token check in onCreate.
     */
    private val storage: SharedPrefStorage by inject()
    private lateinit var controller: NavController
    private lateinit var inflater: NavInflater
    private lateinit var graph: NavGraph

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        checkIfUserAuthorized()
        initViews()
        onSetStartDestination()
    }

    private fun checkIfUserAuthorized() {
        val accessTokenExist = storage.getTokens().accessToken.isNotEmpty()
        val refreshTokenExist = storage.getTokens().refreshToken.isNotEmpty()

        // Both tokens must be present; if either is empty, the user stays on this screen.
        if (accessTokenExist && refreshTokenExist) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun initViews() {
        controller = findNavController(R.id.fragment)
        inflater = controller.navInflater
        graph = inflater.inflate(R.navigation.navigation_auth)
    }

    private fun onSetStartDestination() {
        graph.startDestination = R.id.fragmentAuth //default fragment
        controller.setGraph(graph)
    }

}
