/*
 * Gives each app fragment its hosting activity typed as MainHost.
 */
package com.dorsarix.app.ui

import androidx.fragment.app.Fragment

import com.dorsarix.app.MainHost

abstract class BaseAppFragment : Fragment() {
    val mainHost: MainHost
        get() = requireActivity() as MainHost
}
