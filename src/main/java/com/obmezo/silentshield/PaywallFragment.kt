/*
 * Supplies the paywall screen by handing back a view the hosting MainActivity already holds,
 * instead of inflating a new one.
 */
package com.obmezo.silentshield

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class PaywallFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needs a MainActivity host with a non-null paywallView; otherwise the !! throws.
        return (activity as? MainActivity)?.paywallView!!
    }
}
