/*
 * Runs the app's single screen. At creation it subscribes to push topics, starts the in-app update
 * check and the install-referrer read, records device info for a new user, and blocks on the
 * remote settings sync before it handles any VIEW link. Screens are fragments in the frame layout,
 * added or replaced through pushFragment and replaceFragment, which defer the latest request until
 * onResume while the activity is not resumed. Subscription, identity and purchase calls are
 * forwarded to the ISubscriptions provider that configureDI resolves along with the tracker.
 * Because both are lateinit, configureDI must run before any of those calls.
 */
package com.obmezo.silentshield

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfileParameters
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.obmezo.silentshield.Helpers.PhoneInfoHelper
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.Interfaces.ISubscriptions
import com.obmezo.silentshield.Room.ListEntity
import com.obmezo.silentshield.Room.UserEntity
import com.obmezo.silentshield.Services.DialogsService
import com.obmezo.silentshield.Services.NotificationListenerService
import com.obmezo.silentshield.UI.Fragments.AddListItemDialogFragment
import com.obmezo.silentshield.UI.Fragments.BlockedNotificationsFragment
import com.obmezo.silentshield.UI.Fragments.ListFragment
import com.obmezo.silentshield.UI.Fragments.LoginFragment
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.MainWelcomeFragment
import com.obmezo.silentshield.UI.Fragments.MenuFragment
import com.obmezo.silentshield.UI.Fragments.StartTrialFragment
import com.obmezo.silentshield.databinding.ActivityMainBinding
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoinScope

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    lateinit var paywallView: View
    private lateinit var subscriptionsProvider: ISubscriptions
    private lateinit var tracker: IAnalytics
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Holds at most one deferred fragment transaction. A newer request made while paused
     * overwrites the older one, so only the last request runs on resume.
     */
    private var lastFragmentTransaction: (() -> Unit)? = null
    val IN_APP_UPDATES_REQ_CODE = 13
    /**
     * Set in onResume and cleared in onPause. pushFragment and replaceFragment read it to choose
     * between committing now and storing the transaction.
     */
    private var isActivityResumed: Boolean = false
    var products: List<AdaptyPaywallProduct>? = null
    var paywall: AdaptyPaywall? = null
    var confirmationDialogsCounter = 0
    /**
     * Reassigned in onCreate to the running application object, whose IOScope, networkService and
     * listRepository the methods below use.
     */
    var app = SilentShield()

    override fun onCreate(savedInstanceState: Bundle?) {

        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        app = application as SilentShield

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Firebase.messaging.subscribeToTopic("alert")
        Firebase.messaging.subscribeToTopic("subscription")

        configureInAppUpdate()
        configureInstallReferrer()

        setupPhoneInfo()

        // Blocks the main thread until sendGetSettings returns, and that call itself blocks on IO.
        // Both handlers share one SyncCompletedHandler, so success and failure finish in the same
        // completion step.
        runBlocking {
            val syncCompletedHandler = SyncCompletedHandler(this@MainActivity)
            sendGetSettings(
                SyncSuccessHandler(syncCompletedHandler),
                SyncFailureHandler(syncCompletedHandler)
            )
        }

        // After the settings sync has configured the services that a link's handlers use.
        handleIntent(intent)
    }

    private fun configureInstallReferrer() {

        // The connection result arrives asynchronously in the listener. onDestroy also ends this
        // client, so the client must be built here in onCreate.
        referrerClient = InstallReferrerClient.newBuilder(this).build()

        referrerClient.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {

                // Only OK is acted on. Other response codes fall through and do nothing.
                when (responseCode) {

                    InstallReferrerClient.InstallReferrerResponse.OK -> {

                        val sharedPreferences =
                            app.getSharedPreferences("preferences", MODE_PRIVATE) ?: return

                        val installEventSent =
                            sharedPreferences.getBoolean("install_event_sent", false)

                        // The referrer is processed once per install: the flag is read here, and
                        // only the sendInstallReferrerLink path is expected to set it,
                        // so a failure before that leaves it false and the next launch tries
                        // again.
                        if (installEventSent) return

                        val response: ReferrerDetails

                        // If reading the details throws, the listener returns early, and the
                        // connection is then ended only in onDestroy.
                        try {
                            response = referrerClient.installReferrer
                        } catch (e: Throwable) {
                            return
                        }

                        val referrerUrl = response.installReferrer

                        try {

                            // The link upload runs in the background while the click id below is
                            // parsed synchronously. Neither step waits for the other.
                            app.IOScope.launch {
                                sendInstallReferrerLink(
                                    this@MainActivity,
                                    referrerUrl,
                                    sharedPreferences
                                )
                            }

                            // Splits the query into key/value pairs; for example,
                            // "utm=a&cnv_id=42" gives {utm=a, cnv_id=42}. A repeated key keeps its
                            // last value. "k=v=w" yields v, because destructuring takes only the
                            // first two parts. A piece without "=" makes the destructuring throw,
                            // and the catch below swallows that, so no click_id is stored.
                            val referrerData =
                                referrerUrl.split("&").associate {
                                    val (key, value) = it.split("=")
                                    key to value
                                }

                            if (referrerData.isNotEmpty()) {

                                // The stored click_id is later read by sendAdaptyUserParam and
                                // attached to the subscription profile.
                                val value = referrerData["cnv_id"]

                                val editor = sharedPreferences.edit()

                                if (value != null)
                                    editor.putString("click_id", value)

                                // apply writes the preference asynchronously, without blocking the
                                // listener.
                                editor.apply()
                            }

                        } catch (e: Throwable) {
                        }

                        // Reached after parsing succeeds or after its exception has been
                        // swallowed, but not after the early returns above.
                        referrerClient.endConnection()
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }

    /**
     * Resolves both collaborators from the Koin scope. Every subscription and purchase method
     * below dereferences them.
     */
    fun configureDI() {
        tracker = getKoinScope().get()
        subscriptionsProvider = getKoinScope().get()
    }

    override fun onPause() {
        super.onPause()
        isActivityResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        referrerClient.endConnection()
    }

    override fun onResume() {
        super.onResume()
        isActivityResumed = true
        // Runs the deferred transaction once and then clears it, so a later resume does not repeat
        // it.
        lastFragmentTransaction?.let {
            it()
            lastFragmentTransaction = null
        }
    }

    /**
     * Links that arrive while the activity already exists take the same path as the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {

        if (Intent.ACTION_VIEW == intent.action) {

            // If the intent has no data, the null Uri stringifies to "null", and parsing then
            // finds neither parameter.
            val urlString: String = intent.data.toString()
            val urlSanitizer = UrlQuerySanitizer()

            // No parameters are registered with the sanitizer, so without this flag token and hash
            // would be discarded.
            urlSanitizer.allowUnregisteredParamaters = true
            urlSanitizer.parseUrl(urlString)

            val getMailTokenParam =
                if (urlSanitizer.hasParameter("token")) urlSanitizer.getValue("token") else null
            val setEmailVerifiedParam =
                if (urlSanitizer.hasParameter("hash")) urlSanitizer.getValue("hash") else null

            // These boxes let loadUser write its results back. Any value loadUser does not set
            // keeps its starting value: an empty string, or null for user.
            val deviceId = Ref.ObjectRef<String>().apply { element = "" }
            val login = Ref.ObjectRef<String>().apply { element = "" }
            val loginMD5 = Ref.ObjectRef<String>().apply { element = "" }
            val user = Ref.ObjectRef<UserEntity?>()

            // Blocks until the user is loaded, so both branches below read filled values.
            runBlocking(Dispatchers.IO) {
                loadUser(this@MainActivity, user, deviceId, loginMD5, login)
            }

            // A link may carry both token and hash. Each starts its own independent request.
            if (!getMailTokenParam.isNullOrEmpty()) {

                app.IOScope.launch {

                    app.networkService.sendMailAuth(
                        getMailTokenParam,
                        deviceId.element,
                        IdentifyLoginAction(this@MainActivity, login),
                        ShowWelcomeAction(this@MainActivity)
                    )
                }
            }

            // The verification link is accepted only for the stored user's login hash
            if (!setEmailVerifiedParam.isNullOrEmpty() && setEmailVerifiedParam == loginMD5.element)

                // An empty stored hash can never match, because an empty hash parameter is
                // rejected first.
                app.IOScope.launch {

                    app.networkService.sendSetEmailVerifiedReq(
                        setEmailVerifiedParam,
                        EmailVerifiedHandler(this@MainActivity),
                        NoOpCallback
                    )
                }
        }
    }

    /**
     * Prompts only when the app is not already exempt; otherwise it does nothing.
     */
    @SuppressLint("BatteryLife")
    fun ignoreBatteryOptimization() {

        val intent = Intent()
        val pm = getSystemService(POWER_SERVICE) as PowerManager

        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.action = ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = "package:$packageName".toUri()
            startActivity(intent)
        }
    }

    fun showBlockedNotificationsFragment(addToStack: Boolean) {
        val fragment = BlockedNotificationsFragment()
        // When addToStack is false, the new instance is unused and the most recently added
        // BlockedNotificationsFragment is removed instead.
        if (addToStack) pushFragment(fragment)
        else supportFragmentManager.fragments.lastOrNull { it is BlockedNotificationsFragment }?.let { popFragment(it) }
    }

    fun showMenuFragment(addToStack: Boolean) {
        val menuFragment = MenuFragment()
        // The menu slides in from the left and, on removal, slides out to the left, because
        // rightDirection is false both ways.
        if (addToStack) pushFragment(menuFragment, null, true, false)
        else supportFragmentManager.fragments.lastOrNull { it is MenuFragment }?.let { popFragment(it, true, false) }
    }

    fun openTermsOfService() {
        val url = "https://www.iubenda.com/terms-and-conditions/25717049"
        openURL(url)
    }

    fun openPrivacyPolicy() {
        val url = "https://www.iubenda.com/privacy-policy/25717049"
        openURL(url)
    }

    fun openURL(URL: String) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = URL.toUri()
        startActivity(i)
    }

    fun showLoginDialogFragment() {
        // Login is added without animation and still gets a back stack entry.
        pushFragment(LoginFragment(), animated = false)
    }

    private fun showStartTrialFragment(activityIndicator: ProgressDialog) {
        val startTrialFragment = StartTrialFragment()
        // The indicator is dismissed right after the push request, even if the push was deferred
        // until resume.
        pushFragment(startTrialFragment)
        activityIndicator.dismiss()
    }

    fun showMainFragment() {
        replaceFragment(MainFragment())
    }

    fun showVisualPaywall(view: View, activityIndicator: ProgressDialog) {
        // Kept in a field because the local PaywallFragment returns it from onCreateView. Every
        // recreation of that fragment returns this same view.
        paywallView = view
        activityIndicator.dismiss()

        // Hosts the paywall view built by the subscriptions provider
        class PaywallFragment : Fragment() {
            override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
            ): View = paywallView
        }

        val fragment = PaywallFragment()
        pushFragment(fragment)
    }

    fun showPaywall(paywall: AdaptyPaywall, products: List<AdaptyPaywallProduct>) {

        val dialogsService = DialogsService.getInstance()
        val activityIndicator =
            dialogsService.showActivityIndicator(this, getString(R.string.please_wait))

        // Chosen by paywall name: a name containing "visual" in any case, such as "Visual_B", goes
        // to the provider's view-based paywall, which receives the indicator to dismiss. Any other
        // name opens the start-trial screen.
        if (paywall.name.contains("visual", ignoreCase = true)) {

            val rootView = findViewById<FrameLayout>(R.id.frame_layout)
            // The insets are null if the view is not attached, and the provider then receives
            // null.
            val insets = ViewCompat.getRootWindowInsets(rootView)
            val insetsCompat = insets?.getInsets(WindowInsetsCompat.Type.systemBars())

            subscriptionsProvider.showVisualPaywall(
                this,
                paywall,
                products,
                insetsCompat,
                activityIndicator
            )

        } else showStartTrialFragment(activityIndicator)
    }

    fun showMainWelcomeFragment() {
        replaceFragment(MainWelcomeFragment())
    }

    fun updateMainFragmentVisibility() {

        // Lowers the counter by one per call, then refreshes only resumed MainFragment instances.
        // The exact class match skips subclasses.
        confirmationDialogsCounter--

        val fragmentList = supportFragmentManager.fragments
        fragmentList.forEach {

            if (it::class.java == MainFragment::class.java && it.isResumed) {

                val fragment = it as? MainFragment
                fragment?.updateMainVisibility()
            }
        }
    }

    fun showListFragment() {
        pushFragment(ListFragment())
    }

    fun showAddListItemDialogFragment() {
        AddListItemDialogFragment().show(supportFragmentManager, "AddListItemDialogFragment")
    }

    fun saveListItem(URL: String, needBlock: Boolean) {
        val entity = ListEntity(0, URL, needBlock)
        // The insert is launched on the application's scope, so this method returns before the row
        // is written.
        app.applicationScope.launch {
            app.listRepository.insert(entity)
        }
    }

    fun isEmailConfirmed(): Boolean {

        // Blocks the calling thread until checkEmailConfirmed returns.
        return runBlocking {
            checkEmailConfirmed(this@MainActivity)
        }
    }

    fun isNotificationServiceEnabled(): Boolean {

        // True only when this package is among the enabled notification listeners. An empty list
        // gives false.
        val pkgName = applicationContext.packageName
        val enabledListenerPackages =
            NotificationManagerCompat.getEnabledListenerPackages(applicationContext)

        if (enabledListenerPackages.isNotEmpty())
            return enabledListenerPackages.contains(pkgName)

        return false
    }

    fun isNotificationAccessEnabled(): Boolean {
        // Reports whether the app may post notifications, not whether listener access is granted;
        // isNotificationServiceEnabled checks that.
        val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    private fun pushFragment(
        fragment: Fragment,
        tag: String? = null,
        animated: Boolean = true,
        rightDirection: Boolean = true
    ) {
        // Built as a closure so it can run now or wait for onResume. Committing after the state is
        // saved would throw IllegalStateException.
        val transaction: () -> Unit = {
            val transaction = supportFragmentManager.beginTransaction()
            if (animated) {
                if (rightDirection)
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out)
                else
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.fade_out)
            }
            transaction.add(R.id.frame_layout, fragment, tag)
            transaction.addToBackStack(null)
            transaction.commit()
        }

        if (isActivityResumed)
            transaction()
        else lastFragmentTransaction = transaction
    }

    fun popFragment(fragment: Fragment, animated: Boolean = true, rightDirection: Boolean = true) {
        // Commits at once, without the resumed check that pushFragment uses.
        val transaction = supportFragmentManager.beginTransaction()
        if (animated) {
            if (rightDirection)
                transaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_out_right)
            else
                transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_left)
        }
        // Removes the given instance, the one that is shown.
        transaction.remove(fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun replaceFragment(fragment: Fragment) {
        // The replace removes everything in the container and adds no back stack entry, so Back
        // does not return to earlier screens.
        val transaction: () -> Unit = {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout, fragment)
                .commit()
        }

        if (isActivityResumed)
            transaction()
        else lastFragmentTransaction = transaction
    }

    private fun setupPhoneInfo() {

        app.IOScope.launch {

            // The async is awaited immediately, so the user lookup finishes before the null check.
            val user = async(Dispatchers.IO) {
                SetupPhoneInfoUserTask(this@MainActivity)()
            }.await()

            // Device info is recorded only when the task returns no user.
            if (user == null) {

                var installationID = ""
                val phoneInfo = PhoneInfoHelper().getPhoneInfo()

                FirebaseInstallations.getInstance().id.addOnCompleteListener {

                    // If the installation ID cannot be fetched, an empty string is saved in its
                    // place.
                    installationID = if (it.isSuccessful)
                        it.result
                    else {
                        Log.e("Installations", "Unable to get Installation ID")
                        ""
                    }

                    app.IOScope.launch {
                        SetupPhoneInfoSaver(this@MainActivity, installationID, phoneInfo)()
                    }
                }
            }
        }
    }

    fun sendQuickAuth() {
        app.IOScope.launch {

            // The user lookup runs on IO and is awaited before any branch is taken.
            val user = async(Dispatchers.IO) {
                QuickAuthUserTask(this@MainActivity)()
            }.await()

                user?.let {
                    // Quick auth is sent only for a non-empty login marked authorized. Otherwise
                    // the welcome screen is shown on the UI thread, since fragment transactions
                    // must run there.
                    if (it.login != "" && it.isAuthorized)
                        app.networkService.sendQuickAuth(
                            it.loginMD5,
                            it.deviceId,
                            QuickAuthHandler(it, this@MainActivity),
                            QuickAuthFallbackHandler(this@MainActivity)
                        )
                    else this@MainActivity.runOnUiThread {
                        showMainWelcomeFragment()
                    }

                } ?: this@MainActivity.runOnUiThread {
                    showMainWelcomeFragment()
                }
            }
        }

    fun startListenerService() {

        val intent = Intent(this, NotificationListenerService::class.java)
        // A service started this way must call startForeground shortly afterwards, or the system
        // stops it.
        applicationContext.startForegroundService(intent)

        Firebase.messaging.subscribeToTopic("service")
    }

    /**
     * Stops in three steps: it broadcasts to the service, cancels the unique "notificationsSync"
     * work, and unsubscribes from the "service" topic.
     */
    fun stopListenerService() {

        val intent = Intent("com.obmezo.silentshield.serviceStartReq")
        applicationContext.sendBroadcast(intent)

        WorkManager.getInstance(applicationContext).cancelUniqueWork("notificationsSync")

        Firebase.messaging.unsubscribeFromTopic("service")
    }

    fun getPurchaseInfo(
        onSubscribedHandler: () -> Unit,
        onUnsubscribedHandler: () -> Unit,
        onErrorHandler: () -> Unit
    ) {
        // Forwards to the provider, which calls back with exactly the handler that matches the
        // purchase state.
        subscriptionsProvider.getPurchaseInfo(
            onSubscribedHandler,
            onUnsubscribedHandler,
            onErrorHandler
        )
    }

    fun identify(id: String, onSuccessHandler: () -> Unit, onFailureHandler: () -> Unit) {
        subscriptionsProvider.identify(id, onSuccessHandler, onFailureHandler)
    }

    fun logout(
        onSuccessHandler: () -> Unit,
        onErrorHandler: () -> Unit
    ) {
        subscriptionsProvider.logout(onSuccessHandler, onErrorHandler)
    }

    fun getProducts(
        onSuccessHandler: (paywall: AdaptyPaywall, products: List<AdaptyPaywallProduct>) -> Unit,
        onErrorHandler: () -> Unit
    ) {
        subscriptionsProvider.getProducts(onSuccessHandler, onErrorHandler)
    }

    fun makePurchase(
        product: AdaptyPaywallProduct,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    ) {
        // Passes the tracker so the provider can record the purchase along with the result.
        subscriptionsProvider.makePurchase(
            this,
            product,
            tracker,
            onSuccessHandler,
            onFailureHandler
        )
    }

    /**
     * Identifies the login with the provider. On success it attaches the click attribute and reads
     * the purchase status. needShowPaywall goes only to the handler for the unsubscribed case, and
     * a failed identify shows the service-unavailable alert.
     */
    fun identifyUserSubscription(login: String, needShowPaywall: Boolean) {

        // The guest account skips the subscription check
        if (login == "googleguestuser@app.example") {

            showMainFragment()
            return
        }

        identify(
            login, {
                sendAdaptyUserParam()
                getPurchaseInfo(
                    IdentifyUserSubscriptionStart(this@MainActivity),
                    IdentifyUserSubscriptionProductsLoader(this@MainActivity, needShowPaywall),
                    ServiceUnavailableAlert(this@MainActivity)
                )
            }, {
                val dialogsService = DialogsService.getInstance()
                dialogsService.showAlert(
                    this@MainActivity,
                    getString(R.string.error),
                    getString(R.string.service_unavailable),
                    getString(R.string.close)
                )
            }
        )
    }

    /**
     * Only a success listener is attached, so a failed update-info query is ignored.
     */
    private fun configureInAppUpdate() {

        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        val inAppUpdateHandler = InAppUpdateCallback(appUpdateManager, this@MainActivity)
        appUpdateInfoTask.addOnSuccessListener(inAppUpdateHandler)
    }

    private fun sendGetSettings(onSuccessHandler: () -> Unit, onFailureHandler: () -> Unit) {

        // The same failure handler is given to the response handler and passed as the request's
        // own failure callback, so errors in the response and failed requests both end in
        // onFailureHandler.
        val settingsFailureHandler = SettingsFailureHandler(this@MainActivity, onFailureHandler)
        runBlocking(Dispatchers.IO) {
            app.networkService.getRemoteSettings(
                SettingsResponseHandler(onSuccessHandler, this@MainActivity, settingsFailureHandler),
                settingsFailureHandler
            )
        }
    }

    fun sendAdaptyUserParam() {

        val sharedPreferences = app.getSharedPreferences("preferences", MODE_PRIVATE) ?: return
        // Returns without updating the profile when no click_id was stored, for example when the
        // referrer had no cnv_id.
        val clickId = sharedPreferences.getString("click_id", null) ?: return

        val builder = AdaptyProfileParameters.Builder()
        builder.withCustomAttribute("click_id", clickId)

        subscriptionsProvider.updateProfile(builder.build())
    }
}
