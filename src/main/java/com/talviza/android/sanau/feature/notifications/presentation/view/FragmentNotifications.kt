/*
 * Fragment that inflates the fragment_notifications layout and adds no behavior.
 */
package com.talviza.android.sanau.feature.notifications.presentation.view

import androidx.fragment.app.Fragment
import com.talviza.android.sanau.R

class FragmentNotifications : Fragment(R.layout.fragment_notifications)
