/*
 * Runs the onboarding pager, whose single button changes its label and action with the selected
 * page. On page 0 the button moves to page 1; on any later page it shows a wait indicator, loads
 * the stored user in the background, reads an optional click id and sends an auth request. On
 * success it saves the login with its MD5 result, marks the user authorized and asks the activity
 * to identify the subscription; on failure it shows an error alert. Work runs on the application's
 * IOScope, and the callbacks return to the UI thread before touching the dialog.
 */
package com.obmezo.silentshield.UI.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Helpers.CommonFunctionsHelper
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Services.DialogsService
import com.obmezo.silentshield.SilentShield
import com.obmezo.silentshield.UI.Adapters.ScreenSlidePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

class MainWelcomeFragment : Fragment() {
    /**
     * Resolved from the Koin scope when the fragment is built, before any view exists; it only
     * logs the button click.
     */
    private val analyticsTracker = getKoinScope().get<IAnalytics>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_main_welcome, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = ScreenSlidePagerAdapter(this)
        val pager = view.findViewById<ViewPager2?>(R.id.viewPager2)
        val layout = view.findViewById<TabLayout?>(R.id.tabLayout)
        pager?.adapter = adapter
        // The non-null assertions throw if the layout lacks either view, and they let the later
        // pager calls skip null checks. The empty tab callback leaves the tabs without labels, so
        // they act as page dots.
        TabLayoutMediator(layout!!, pager!!) { _, _ ->
        }.attach()

        // Each selection replaces the button's click listener, so only the listener captured for
        // the current position stays active.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val nextButton = view.findViewById<Button?>(R.id.button)
                // Positions other than 0 and 1 keep whatever label the button already has.
                if (position == 0) {
                    nextButton?.text = context?.getString(R.string.get_rid_of_spam)
                } else if (position == 1) {
                    nextButton?.text = context?.getString(R.string.label_continue)
                }

                nextButton?.setOnClickListener {
                    analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_1_FIRST_BUTTON_CLICK)
                    val activity = activity as? MainActivity
                    // Position 0 only scrolls to page 1 with animation, and every other position
                    // starts authorization.
                    if (position == 0) {
                        pager?.setCurrentItem(1, true)
                    } else {
                        val dialog = DialogsService.getInstance().showActivityIndicator(requireContext(),
                            getString(R.string.please_wait)
                        )

                        // The host must be a MainActivity with a SilentShield application,
                        // otherwise this non-null cast throws.
                        val app = activity?.applicationContext as SilentShield

                        app.IOScope.launch {
                            val userDeferred = async(Dispatchers.IO) {
                                app.userRepository.getUser()
                            }

                            // The deferred value is computed once and awaiting it again returns
                            // the same user. If no user is stored, the assertion throws inside the
                            // coroutine.
                            val userId = userDeferred.await()!!.login
                            val md5UserId = CommonFunctionsHelper().MD5(userId)
                            var clickId: String? = null
                            try {
                                // The click id is optional, and any error while reading it counts
                                // as having none.
                                clickId = app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("click_id", null)
                            } catch (error: Throwable) {
                                clickId = null
                            }
                            
                            app.networkService.sendAuth(
                                userDeferred.await()!!.mapToAuthModel(userId),
                                clickId,
                                {
                                    // The login update and setIsAuthorized run in separate
                                    // coroutines, so neither is ordered before the other.
                                    app.IOScope.launch {
                                        app.userRepository.updateUserLogin(userId, md5UserId)
                                    }
                                    activity?.runOnUiThread {
                                        dialog.dismiss()
                                        app.IOScope.launch {
                                            app.userRepository.setIsAuthorized()
                                        }
                                        activity?.identifyUserSubscription(userId, true)
                                    }
                                },
                                {
                                    activity?.runOnUiThread {
                                        dialog.dismiss()
                                        // requireContext throws if the fragment has been detached
                                        // by the time the failure arrives.
                                        DialogsService.getInstance().showAlert(
                                            requireContext(),
                                            getString(R.string.error),
                                            getString(R.string.service_unavailable),
                                            getString(R.string.close)
                                        )
                                    }
                                }
                            )
                        }
                    }
                }

                super.onPageSelected(position)
            }
        })
    }
}
