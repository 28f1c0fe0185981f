/*
 * Checks the location and storage-write permissions, asks the system for any that are not yet
 * granted, and reports true only when location is granted and, on API 23 and above, the GPS
 * provider is on. The activity passed in is kept in a shared field so the GPS check can reach its
 * system services, so checkPermissions must run before that check.
 */
package com.talviza.android.sanau.util.permission

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat

/**
 * Request code sent with the permission request; the activity's result callback gets it back to
 * tell this request apart.
 */
private const val REQUEST_CODE_PERMISSION_LOCATION = 0x02

/**
 * Checks for [ACCESS_FINE_LOCATION] & [WRITE_EXTERNAL_STORAGE] permissions.
 **/
object Permissions {
    /**
     * Overwritten by each checkPermissions call and read by checkGPSIsOpen.
     */
    private var activity: Activity? = null

    fun checkPermissions(activity: Activity): Boolean {
        this.activity = activity
        val permissionArray = arrayOf(
            ACCESS_FINE_LOCATION,
            WRITE_EXTERNAL_STORAGE
        )

        val permissionDeniedList = ArrayList<String>()
        // Only the location branch can set this, because onPermissionGranted returns false for the
        // write permission.
        var isPermitted = false

        // Every permission is checked: the granted location (with GPS on) is what is reported,
        // and all denied ones are requested.
        for (permission in permissionArray) {
            val permissionCheck = ActivityCompat.checkSelfPermission(activity, permission)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                if (onPermissionGranted(permission)) isPermitted = true
            } else {
                permissionDeniedList.add(permission)
            }
        }

        // Example: location granted with GPS off and write denied gives a request for write alone,
        // and false is returned.
        if (permissionDeniedList.isNotEmpty()) {
            val deniedPermissions = permissionDeniedList.toTypedArray()
            // The result arrives asynchronously.
            ActivityCompat.requestPermissions(activity, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION)
        }
        return isPermitted
    }

    private fun onPermissionGranted(permission: String): Boolean {
        return when (permission) {
            ACCESS_FINE_LOCATION -> {
                // Below API 23 a granted location permission counts without checking GPS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkGPSIsOpen()
                } else {
                    true
                }
            }
            else -> false
        }
    }

    private fun checkGPSIsOpen(): Boolean {
        // Gives false when no activity is stored or no location service is returned.
        activity?.let {
            val locationManager = it.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
        }
        return false
    }
}
