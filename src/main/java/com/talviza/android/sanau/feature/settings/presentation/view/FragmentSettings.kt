/*
 * Shows the settings screen by passing fragment_settings to the Fragment layout constructor.
 */
package com.talviza.android.sanau.feature.settings.presentation.view

import androidx.fragment.app.Fragment
import com.talviza.android.sanau.R

class FragmentSettings : Fragment(R.layout.fragment_settings)
