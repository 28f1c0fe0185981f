/*
 * An empty ViewModel that adds no state or methods to what it inherits.
 */
package com.talviza.android.sanau.feature.home.presentation.viewmodel

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {
}
