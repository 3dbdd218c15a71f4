package com.obmezo.silentshield.UI.Adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obmezo.silentshield.R

/**
 * The two welcome pages: the logo, then the text.
 */
class ScreenSlidePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 gives the text page; getItemCount limits positions to 0 and 1.
     */
    override fun createFragment(position: Int): Fragment =
        Fragment(if (position == 0) R.layout.fragment_logo_welcome else R.layout.fragment_text_welcome)
}
