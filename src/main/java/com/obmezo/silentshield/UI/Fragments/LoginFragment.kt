/*
 * Runs the email step of onboarding: it inflates the layout, then onViewCreated wires the submit
 * button, a tap-to-clear icon, live validation styling and the privacy and terms links. When the
 * button is pressed with a valid address, it hides the keyboard and shows a wait indicator, then
 * work moves to the application's IOScope. There the stored user is loaded, turned into an auth
 * model with the entered email and sent through networkService. Both callbacks return to the UI
 * thread to dismiss the indicator and report the outcome, and repository writes go back to
 * IOScope.
 */
package com.obmezo.silentshield.UI.Fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Helpers.CommonFunctionsHelper
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Room.UserEntity
import com.obmezo.silentshield.Services.DialogsService
import com.obmezo.silentshield.SilentShield
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

class LoginFragment : Fragment() {

    /**
     * Resolved from the Koin scope when the fragment is constructed; each user action below logs
     * an AnalyticsEvents value through it.
     */
    private val analyticsTracker: IAnalytics = getKoinScope().get()

    /**
     * An empty string is rejected before the regex runs; otherwise Regex.matches requires the
     * whole string to fit UserEntity.emailPattern, not just a substring.
     */
    private fun isCorrectEmail(email: String) = email.isNotEmpty() && UserEntity.emailPattern.matches(email)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_login_dialog, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the host is another activity; the privacy, terms and subscription calls below
        // are then skipped.
        val mainActivity = activity as? MainActivity
        view.findViewById<Button>(R.id.button)?.setOnClickListener {
            val textInputLayout = view.findViewById<TextInputLayout>(R.id.text_input_layout)
            val emailEditText = view.findViewById<EditText>(R.id.email)
            // A failed check paints the box and hint red and adds a warning icon; the text watcher
            // replaces the icon and hint colour on the next edit.
            if (!isCorrectEmail(emailEditText?.text.toString())) {
                textInputLayout?.setBoxStrokeColor(requireContext().getColor(R.color.main_red))
                textInputLayout?.setHintTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.main_red)))
                emailEditText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_warning_sign, 0)
                analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_2_EMAIL_ERROR)
            } else {
                // The keyboard is hidden and focus cleared before the blocking indicator appears.
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(emailEditText?.windowToken, 0)
                emailEditText?.clearFocus()
                // Kept so both network callbacks can dismiss it.
                val dialog = DialogsService.getInstance().showActivityIndicator(requireContext(), getString(R.string.please_wait))
                val myApp = mainActivity?.applicationContext as SilentShield
                analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_2_EMAIL_BUTTON_CLICK)
                myApp.IOScope.launch {
                    // Starts the user read on IO so it overlaps with hashing and the preference
                    // read; it is awaited only when sendAuth is called.
                    val userDeferred = async(Dispatchers.IO) { myApp.userRepository.getUser() }
                    val enteredEmail = emailEditText?.text.toString()
                    val emailMD5 = CommonFunctionsHelper().MD5(enteredEmail)
                    // Any missing key or thrown error yields a null click id, which is still
                    // passed to sendAuth.
                    val clickId = try {
                        myApp.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                            .getString("click_id", null)
                    } catch (e: Throwable) {
                        null
                    }
                    // This code assumes a user is stored; a null result throws here. The first
                    // lambda receives the response body as it, the second handles failure.
                    myApp.networkService.sendAuth(userDeferred.await()!!.mapToAuthModel(enteredEmail), clickId, {
                        // Awaiting the same Deferred again returns its cached user without another
                        // query.
                        myApp.IOScope.launch {
                            myApp.userRepository.setUser(userDeferred.await()!!.copy(login = enteredEmail, loginMD5 = emailMD5))
                        }
                        // Example: body "\"auth\"" with any address other than the fixed guest one
                        // gives isSuccessful true; any other body gives false.
                        val isGuestAuth = it == "\"auth\""
                        val isGuest = enteredEmail == "guest.user@mail.example"
                        val isSuccessful = isGuestAuth && !isGuest
                        // Callbacks may run off the main thread, so the toast and dialog work are
                        // posted to it; the toast text is chosen by isSuccessful and formatted
                        // with the email.
                        activity?.runOnUiThread {
                            DialogsService.getInstance().showToast(requireContext(), getString(if (!isSuccessful) R.string.email_verification_message else R.string.email_auth_message, enteredEmail))
                            dialog.dismiss()
                            // Only in the not-successful case is the user marked authorized and
                            // the subscription identified by email.
                            if (!isSuccessful) {
                                myApp.IOScope.launch {
                                    myApp.userRepository.setIsAuthorized()
                                }
                                mainActivity?.identifyUserSubscription(enteredEmail, true)
                            }
                        }
                    }, {
                        // On failure the indicator is dismissed before the alert is shown.
                        activity?.runOnUiThread {
                            dialog.dismiss()
                            DialogsService.getInstance().showAlert(requireContext(), getString(R.string.error), getString(R.string.service_unavailable), getString(R.string.close))
                        }
                    })
                }
            }
        }
        // Tapping the trailing icon clears the field
        view.findViewById<EditText>(R.id.email)?.setOnTouchListener { _, event ->
            val editText = view.findViewById<EditText>(R.id.email)
            // Treats a release at or right of the start of the trailing compound-drawable area as
            // a tap on the clear icon; both x and width are in the field's own coordinates.
            if (event.action == MotionEvent.ACTION_UP && event.x >= editText.width - editText.compoundPaddingRight) {
                editText.setText("")
                true
            } else false
        }
        // Logs the click, then delegates opening the page to MainActivity.
        view.findViewById<TextView>(R.id.privacy_policy)?.setOnClickListener {
            analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_2_PP_CLICK)
            mainActivity?.openPrivacyPolicy()
        }
        // Same pattern as the privacy link, with the terms event.
        view.findViewById<TextView>(R.id.terms_of_service)?.setOnClickListener {
            analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_2_TOS_CLICK)
            mainActivity?.openTermsOfService()
        }
        view.findViewById<EditText>(R.id.email)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Zero means no end drawable, so the clear icon appears only while text exists.
                var drawable: Int = 0
                if (p0 != null && p0.isNotEmpty())
                    drawable = R.drawable.clear_icon
                val editText = view.findViewById<EditText>(R.id.email)
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                // Index 2 is the right slot; it is null when drawable is 0, so the alpha of 90 out
                // of 255 is applied only to a shown icon.
                editText.compoundDrawables[2]?.alpha = 90
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                val textInputLayout = view.findViewById<TextInputLayout>(R.id.text_input_layout)
                // A valid address gets a green stroke and a hint suffix; anything else restores
                // the neutral stroke and plain hint.
                if (isCorrectEmail(p0.toString())) {
                    textInputLayout?.setBoxStrokeColor(resources.getColor(R.color.main_green))
                    textInputLayout?.setHint(resources.getString(R.string.email) + " \uD83D\uDC4D")
                } else {
                    textInputLayout?.setBoxStrokeColor(resources.getColor(R.color.button_color))
                    textInputLayout?.setHint(resources.getString(R.string.email))
                }
                // The hint colour is reset to the theme's mainTextColor on each keystroke, which
                // also clears the red hint left by a failed submit.
                val typedValue = TypedValue()
                context?.theme?.resolveAttribute(R.attr.mainTextColor, typedValue, true)
                textInputLayout?.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), typedValue.resourceId)))
            }

        })
        // Focuses the field and asks for the keyboard on open; SHOW_IMPLICIT lets the system
        // decline.
        view.findViewById<EditText>(R.id.email)?.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view.findViewById<EditText>(R.id.email), InputMethodManager.SHOW_IMPLICIT)
    }
}
