/*
 * Runs the main screen that switches the notification-blocking service on and off and shows how
 * many notifications it has blocked. The fragment never reads the service state directly: onResume
 * broadcasts a status request, and the receiver registered in onStart stores the reply in
 * isServiceStarted and redraws the screen. The counter confirmationDialogsCounter on MainActivity
 * is shared with the permission and email dialogs; while it is nonzero the button, stats and
 * reminder stay hidden. onStart and onStop bracket the receiver and the repeating pulse animation,
 * so both run only while the fragment is started.
 */
package com.obmezo.silentshield.UI.Fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Services.DialogsService
import com.obmezo.silentshield.SilentShield

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.getKoinScope

/**
 * The host activity is expected to be MainActivity; most calls go through a safe cast and quietly
 * do nothing otherwise.
 */
class MainFragment : Fragment() {

    /**
     * Starts false and changes only when a status reply arrives, so until then the button treats
     * the service as stopped.
     */
    private var isServiceStarted = false
    /**
     * Resolved from the Koin scope when the fragment object is constructed, not when its view is
     * created.
     */
    private val analyticsTracker: IAnalytics = getKoinScope().get<IAnalytics>()
    /**
     * Carries the self-reposting pulse runnable; onStop removes its pending callbacks.
     */
    private var handlerAnimation = Handler()
    /**
     * Null until the first updateState call, then holds the same LiveData for the rest of the
     * fragment's life.
     */
    private var notificationsCount: LiveData<Int>? = null
    /**
     * Handles the reply to sendServiceStatusReq. Bundle.getBoolean gives false if the isStarted
     * key is missing from the extras. Redraws with animation and then re-runs the visibility
     * rules, since the stats depend on the new state.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.obmezo.silentshield.serviceStatusResp" -> {
                    val bundle = intent?.extras
                    val isStarted = bundle?.getBoolean("isStarted")!!
                    this@MainFragment.isServiceStarted = isStarted
                    this@MainFragment.updateState(this@MainFragment.isServiceStarted)
                    this@MainFragment.updateMainVisibility()
                }
            }
        }
    }

    /**
     * One pulse: the frame jumps to full opacity, grows to 1.5x while fading out over 800 ms, then
     * snaps back to scale 1 and alpha 0. Reposting every 2000 ms leaves about 1200 ms between
     * pulses.
     */
    private val runnable = object : Runnable {
        override fun run() {
            val frame = view?.findViewById<FrameLayout>(R.id.animation_button_frame)
            frame?.alpha = 1f
            frame?.animate()?.scaleX(1.5f)?.scaleY(1.5f)?.alpha(0f)?.setDuration(800)?.withEndAction {
                frame?.scaleX = 1.0f
                frame?.scaleY = 1.0f
                frame?.alpha = 0.0f
            }
            handlerAnimation.postDelayed(this, 2000)
        }
    }

    /**
     * The listener-permission check comes first. After that, the stored user decides whether the
     * click toggles the service or opens the paywall.
     */
    private fun onButtonClick() {
        val mainActivity = (activity as? MainActivity)
        // If the host is not MainActivity, the service is treated as enabled so the check does not
        // block the click.
        val isNotificationServiceEnabled = mainActivity?.isNotificationServiceEnabled() ?: true
        val silentShield = context?.applicationContext as SilentShield
        if (!isNotificationServiceEnabled) {
            showNotificationListenerPermissionDialog(mainActivity)
            return
        }
        // runBlocking holds the calling thread until the user lookup on the IO dispatcher returns.
        val user = runBlocking {
            async(Dispatchers.IO) { silentShield.userRepository.getUser() }.await()
        }
        // Subscribers and the guest account may toggle the shield; everyone else sees the paywall
        if (user == null || (user.isSubscribed || user.login == "guest@app.example")) {
            // Toggles against the last reported status, not a fresh query. The new state appears
            // only when the service answers a later status request.
            if (!isServiceStarted) {
                analyticsTracker.sendEvent(AnalyticsEvents.MAIN_SHIELD_ON_CLICK)
                mainActivity?.startListenerService()
            } else {
                analyticsTracker.sendEvent(AnalyticsEvents.MAIN_SHIELD_OFF_CLICK)
                mainActivity?.stopListenerService()
            }
        } else {
            // The first lambda gets the paywall and its products and stores both on the activity
            // before showing them. The trailing lambda runs when they can't be loaded.
            mainActivity?.getProducts({ paywall: AdaptyPaywall, products: List<AdaptyPaywallProduct> ->
                mainActivity?.paywall = paywall
                mainActivity?.products = products
                mainActivity?.showPaywall(paywall, products)
            }) {
                DialogsService.getInstance().showAlert(
                    requireContext(),
                    getString(R.string.error),
                    getString(R.string.service_unavailable),
                    getString(R.string.close)
                )
            }
        }
    }

    /**
     * The reply is caught by broadcastReceiver, which onStart registers before onResume sends this
     * request.
     */
    private fun sendServiceStatusReq() {
        val intent = Intent("com.obmezo.silentshield.serviceStatusReq")
        requireContext().sendBroadcast(intent)
    }

    /**
     * Redraws the button, the title and subtitle flippers and the stats from two inputs: setActive
     * and whether the listener service is enabled. With animated false, views change instantly and
     * the stats are hidden. Called from onStart and from every status reply.
     */
    private fun updateState(setActive: Boolean, animated: Boolean = true) {
        val flipper = view?.findViewById<ViewFlipper>(R.id.title_view_flipper)
        val mainActivity = activity as? MainActivity
        val isNotificationServiceEnabled = mainActivity?.isNotificationServiceEnabled() ?: true
        val button = view?.findViewById<ImageButton>(R.id.main_button)
        // activated encodes "shield on" and selected encodes "listener permission granted". The
        // button, the ellipse and the animation image share both flags so their drawables stay in
        // step.
        button?.isActivated = setActive
        button?.isSelected = isNotificationServiceEnabled
        val ellipseButton = view?.findViewById<ImageButton>(R.id.main_button_ellipse)
        ellipseButton?.isActivated = setActive
        ellipseButton?.isSelected = isNotificationServiceEnabled
        val ellipseAnimation = view?.findViewById<ImageView>(R.id.ellipse_animation)
        ellipseAnimation?.isActivated = setActive
        ellipseAnimation?.visibility = if (isNotificationServiceEnabled) View.VISIBLE else View.GONE
        ellipseAnimation?.isSelected = isNotificationServiceEnabled
        val blockedIcon = view?.findViewById<ImageButton>(R.id.main_fragment_blocked_notifications_icon)
        // Click listeners are set again on every call. Each set replaces the previous one, so
        // repeat calls don't stack them.
        blockedIcon?.setOnClickListener {
            analyticsTracker.sendEvent(AnalyticsEvents.MAIN_VIEW_BLOCK_LOG_CLICK)
            mainActivity?.showBlockedNotificationsFragment(true)
        }
        val menuButton = view?.findViewById<ImageButton>(R.id.menu_button)
        menuButton?.setOnClickListener {
            analyticsTracker.sendEvent(AnalyticsEvents.MAIN_MENU_CLICK)
            mainActivity?.showMenuFragment(true)
        }
        // A missing listener permission wins over setActive, so child 2 shows even if the service
        // reports itself started.
        if (!isNotificationServiceEnabled) {
            if (animated) {
                flipper?.setInAnimation(context, R.anim.slide_in_vertical_up)
                flipper?.setOutAnimation(context, R.anim.slide_out_vertical_up)
            }
            flipper?.displayedChild = 2
        } else if (setActive) {
            if (animated) {
                flipper?.setInAnimation(context, R.anim.slide_in_vertical_up)
                flipper?.setOutAnimation(context, R.anim.slide_out_vertical_up)
            }
            flipper?.displayedChild = 1
        } else {
            if (animated) {
                flipper?.setInAnimation(context, R.anim.slide_in_vertical_down)
                flipper?.setOutAnimation(context, R.anim.slide_out_vertical_down)
            }
            flipper?.displayedChild = 0
        }
        // Same child choice as the title, but the slide directions are the reverse of the title's
        // for each case.
        val subtitleFlipper = view?.findViewById<ViewFlipper>(R.id.subtitle_view_flipper)
        val subtitle = view?.findViewById<LinearLayout>(R.id.subtitle_view)
        if (!isNotificationServiceEnabled) {
            if (animated) {
                subtitleFlipper?.setInAnimation(context, R.anim.slide_in_vertical_down)
                subtitleFlipper?.setOutAnimation(context, R.anim.slide_out_vertical_down)
            }
            subtitleFlipper?.displayedChild = 2
        } else if (setActive) {
            if (animated) {
                subtitleFlipper?.setInAnimation(context, R.anim.slide_in_vertical_down)
                subtitleFlipper?.setOutAnimation(context, R.anim.slide_out_vertical_down)
            }
            subtitleFlipper?.displayedChild = 1
            // The subtitle becomes a shortcut to the blocked-notifications log once the active
            // child is shown.
            subtitle?.setOnClickListener {
                analyticsTracker.sendEvent(AnalyticsEvents.MAIN_VIEW_BLOCK_LOG_CLICK)
                mainActivity?.showBlockedNotificationsFragment(true)
            }
        } else {
            if (animated) {
                subtitleFlipper?.setInAnimation(context, R.anim.slide_in_vertical_up)
                subtitleFlipper?.setOutAnimation(context, R.anim.slide_out_vertical_up)
            }
            subtitleFlipper?.displayedChild = 0
        }
        val statLayout = view?.findViewById<LinearLayout>(R.id.main_fragment_stat_layout)
        // Fades the stats in only for an animated, active redraw with no confirmation dialog
        // counted. A non-animated call, as in onStart, hides them at once.
        if (
                animated &&
                setActive &&
                mainActivity?.confirmationDialogsCounter == 0
        )
            statLayout?.animate()?.alpha(1f)?.setDuration(200)
        else if (animated)
            statLayout?.animate()?.alpha(0f)?.setDuration(200)
        else statLayout?.alpha = 0f
        val counterView = statLayout?.findViewById<TextView>(R.id.main_fragment_counter)
        val timeCounterView = statLayout?.findViewById<TextView>(R.id.main_fragment_time_counter)
        val silentShield = mainActivity?.application as? SilentShield
        // Both counters update whenever the stored notification count changes, and the saved time
        // is derived from that same count. One query for the fragment, one observer at a time, for
        // as long as the view lives.
        notificationsCount?.removeObservers(viewLifecycleOwner)
        notificationsCount = notificationsCount ?: silentShield?.notificationRepository?.notificationsCount?.asLiveData()
        // Each emitted count updates the raw counter and its saved-time text. The observer is tied
        // to viewLifecycleOwner, so it stops with the view.
        notificationsCount?.observe(viewLifecycleOwner) {
            counterView?.text = it.toString()
            timeCounterView?.text = getSavedTimeString(it)
        }
    }

    // Every blocked notification is counted as 15 seconds saved
    internal fun getSavedTimeString(notificationsCount: Int): String {
        val secondsInDay = 86400
        val secondsInHour = 3600
        val secondsInMinute = 60
        // Example: 6000 notifications give 90000 s, which is 1 day with 3600 s left. That is 1
        // hour and 0 minutes, giving "1 d:1 h:0 m".
        var seconds = notificationsCount * 15
        val days = seconds / secondsInDay
        seconds -= days * secondsInDay
        val hours = seconds / secondsInHour
        seconds -= hours * secondsInHour
        val minutes = seconds / secondsInMinute
        return StringBuilder().apply {
            // Days and hours are left out when zero and leftover seconds are dropped, so 3
            // notifications (45 s) give "0 m".
            if (days > 0) append("$days d:")
            if (hours > 0) append("$hours h:")
            append("$minutes m")
        }.toString()
    }

    /**
     * The button and its ellipse share one click handler, so either one toggles the shield.
     */
    private fun configureListeners() {
        view?.findViewById<ImageButton>(R.id.main_button)
            ?.setOnClickListener { onButtonClick() }
        view?.findViewById<ImageButton>(R.id.main_button_ellipse)
            ?.setOnClickListener { onButtonClick() }
    }

    /**
     * The tag lookup stops a second copy from opening while one is added. Every dialog actually
     * shown increments the activity's counter, which hides the main controls.
     */
    private fun showEmailConfirmationDialog(activity: MainActivity?) {
        val existing = activity?.supportFragmentManager?.findFragmentByTag("EmailConfirmationDialogFragment")
        if (existing == null || existing.isAdded.not()) {
            val dialog = EmailConfirmationDialogFragment()
            dialog.show(activity?.supportFragmentManager!!, "EmailConfirmationDialogFragment")
            activity?.confirmationDialogsCounter++
        }
    }

    private fun showNotificationPermissionDialog(activity: MainActivity?) {
        val existing = activity?.supportFragmentManager?.findFragmentByTag("NotificationPermissionReqDialogFragment")
        if (existing == null || existing.isAdded.not()) {
            val dialog = NotificationPermissionReqDialogFragment()
            dialog.show(activity?.supportFragmentManager!!, "NotificationPermissionReqDialogFragment")
            activity?.confirmationDialogsCounter++
        }
    }

    /**
     * Counts how many of the three tagged dialogs are currently added to the activity's fragment
     * manager. onStart uses the result to reset the shared counter.
     */
    private fun getOpenedDialogsCount(activity: MainActivity?): Int {
        var count = 0
        if (activity?.supportFragmentManager?.findFragmentByTag("NotificationPermissionReqDialogFragment")?.isAdded == true) {
            count++
        }
        if (activity?.supportFragmentManager?.findFragmentByTag("EmailConfirmationDialogFragment")?.isAdded == true) {
            count++
        }
        val listenerDialog = activity?.supportFragmentManager?.findFragmentByTag("NotificationListenerPermissionReqDialogFragment")
        activity?.confirmationDialogsCounter++
        if (listenerDialog?.isAdded == true) {
            count ++
        }
        return count
    }

    /**
     * Public and shared with onButtonClick; it follows the same show-once-and-count pattern as the
     * other dialog helpers.
     */
    fun showNotificationListenerPermissionDialog(mainActivity: MainActivity?) {
        val existing = mainActivity?.supportFragmentManager?.findFragmentByTag("NotificationListenerPermissionReqDialogFragment")
        if (existing == null || existing.isAdded.not()) {
            val dialog = NotificationListenerPermissionReqDialogFragment()
            dialog.show(mainActivity?.supportFragmentManager!!, "NotificationListenerPermissionReqDialogFragment")
            mainActivity?.confirmationDialogsCounter++
        }
    }

    /**
     * Order matters. The counter is rebuilt from the dialogs already open, the screen is drawn as
     * inactive without animation until a status reply arrives, and the pulse and receiver start.
     * Then any needed dialogs open and raise the counter, and the visibility rules run last.
     */
    override fun onStart() {
        super.onStart()
        val mainActivity = (activity as? MainActivity)
        mainActivity?.confirmationDialogsCounter = getOpenedDialogsCount(mainActivity)
        updateState(false, false)
        configureListeners()
        // This starts the pulse loop. The runnable reschedules itself on handlerAnimation every
        // 2000 ms until onStop.
        runnable.run()
        val filter = IntentFilter()
        filter.addAction("com.obmezo.silentshield.serviceStatusResp")
        requireContext().registerReceiver(broadcastReceiver, filter)
        // Notification access and the listener service are checked separately, and each missing
        // one opens its own dialog.
        if (!mainActivity?.isNotificationAccessEnabled()!!)
            showNotificationPermissionDialog(mainActivity)
        if (mainActivity?.isNotificationServiceEnabled() == false) {
            showNotificationListenerPermissionDialog(mainActivity)
        }
        if (!mainActivity?.isEmailConfirmed()!!) {
            showEmailConfirmationDialog(mainActivity)
        }
        updateMainVisibility()
    }

    /**
     * Undoes what onStart set up, so the receiver is registered and the pulse reposts only while
     * started.
     */
    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(broadcastReceiver)
        handlerAnimation.removeCallbacks(runnable)
    }

    /**
     * Shows the main controls and reminder only when no confirmation dialog is counted. The stats
     * are visible only when, in addition, the service is reported started.
     */
    fun updateMainVisibility() {
        val reminderView = view?.findViewById<LinearLayout>(R.id.reminder_view)
        val buttonLayout = view?.findViewById<LinearLayout>(R.id.main_button_layout)
        val statLayout = view?.findViewById<LinearLayout>(R.id.main_fragment_stat_layout)
        val mainActivity = (activity as? MainActivity)
        if (mainActivity?.confirmationDialogsCounter == 0) {
            buttonLayout?.visibility = View.VISIBLE
        } else {
            buttonLayout?.visibility = View.GONE
        }
        if (mainActivity?.confirmationDialogsCounter == 0 && isServiceStarted) {
            statLayout?.alpha = 1f
        } else {
            statLayout?.alpha = 0f
        }
        if (mainActivity?.confirmationDialogsCounter == 0) {
            val icon = reminderView?.findViewById<ImageView>(R.id.icon)
            val title = reminderView?.findViewById<TextView>(R.id.title)
            val subtitle = reminderView?.findViewById<TextView>(R.id.subtitle)
            // An unconfirmed email takes the reminder slot before missing notification access.
            // Tapping the reminder opens the matching dialog again.
            if (!mainActivity?.isEmailConfirmed()!!) {
                reminderView?.visibility = View.VISIBLE
                icon?.setImageDrawable(requireContext().getDrawable(R.drawable.mail_icon))
                title?.text = requireContext().getString(R.string.confirm_email)
                subtitle?.text = requireContext().getString(R.string.to_use_the_app)
                reminderView?.setOnClickListener {
                    showEmailConfirmationDialog(mainActivity)
                }
            } else {
                if (!mainActivity?.isNotificationAccessEnabled()!!) {
                    reminderView?.visibility = View.VISIBLE
                    icon?.setImageDrawable(requireContext().getDrawable(R.drawable.notification_icon_red))
                    title?.text = requireContext().getString(R.string.allow_notifications)
                    subtitle?.text = requireContext().getString(R.string.to_send_you_reports)
                    reminderView?.setOnClickListener {
                        showNotificationPermissionDialog(mainActivity)
                    }
                } else {
                    reminderView?.visibility = View.GONE
                }
            }
        } else {
            reminderView?.visibility = View.GONE
        }
    }

    /**
     * Runs each time the fragment returns to the foreground. The visibility is rechecked because
     * dialogs may have changed the counter, and a fresh status request updates the toggle state.
     */
    override fun onResume() {
        super.onResume()
        updateMainVisibility()
        sendServiceStatusReq()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main, container, false)
    }
}
