/*
 * Shows an onboarding dialog that asks the user to confirm their email, reusing a generic
 * confirmation layout whose image and texts are filled in after inflation. The main button sends
 * an analytics event and opens any installed email app. The second button sends an event, reads
 * the stored user on the IO dispatcher and asks the network service to resend the verification
 * email. Both network callbacks show a toast and dismiss on the UI thread. Every dismissal then
 * lets MainActivity refresh its main fragment visibility.
 */
package com.obmezo.silentshield.UI.Fragments

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Services.DialogsService
import com.obmezo.silentshield.SilentShield
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

class EmailConfirmationDialogFragment : DialogFragment() {

    /**
     * Resolved from the fragment's Koin scope when the property is initialised, so IAnalytics must
     * already be registered there.
     */
    private val analyticsTracker = getKoinScope().get<IAnalytics>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the window's default dialog background so only the inflated layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_abstract_confirmation_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nullable lookups make a missing view a silent no-op instead of a crash.
        view.findViewById<ImageView?>(R.id.header_image)?.setImageResource(R.drawable.email_verification)
        view.findViewById<TextView?>(R.id.title)?.setText(R.string.continue_by_clicking_the_link_in_your_email)
        view.findViewById<TextView?>(R.id.subtitle)?.setText(R.string.please_follow_the_link_in_the_email)
        view.findViewById<TextView?>(R.id.main_button)?.apply {
            setText(R.string.open_mail_app)
            setOnClickListener {


                analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_6_OPEN_MAIL_CLICK)


                // startActivity throws ActivityNotFoundException when no app handles ACTION_MAIN
                // with CATEGORY_APP_EMAIL; that case becomes a toast.
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                    activity?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    activity?.runOnUiThread {
                        DialogsService.getInstance().showToast(requireContext(), getString(R.string.cant_find_email_client))
                    }
                }

            }
        }

        view.findViewById<TextView?>(R.id.skip_button)?.apply {
            setText(R.string.resend_email)
            setTextColor(requireContext().getColor(R.color.main_green))
            setOnClickListener {
                // Cast to reach the application's IOScope, userRepository and networkService.
                val shield = requireContext().applicationContext as SilentShield

                analyticsTracker.sendEvent(AnalyticsEvents.ONBOARDING_6_RESEND_EMAIL_CLICK)

                shield.IOScope.launch {
                    // async followed at once by await runs the repository read on IO and resumes
                    // with its result, so the steps stay sequential.
                    val userEntity = async(Dispatchers.IO) {
                        shield.userRepository.getUser()
                    }.await()

                    // Without a user or with an empty loginMD5 no request is sent, and the dialog
                    // stays open with no message.
                    if (userEntity != null && userEntity.loginMD5 != "") {
                        shield.networkService.sendResendEmailReq(userEntity.loginMD5, userEntity.deviceId, {
                            // Callbacks are posted to the UI thread because they touch views; if
                            // the fragment has lost its activity, nothing runs.
                            activity?.runOnUiThread {

                                // requireContext would throw once the fragment is detached, so the
                                // toast is skipped then; the dismiss below still runs.
                                if (isAdded && context != null)
                                    DialogsService
                                        .getInstance()
                                        .showToast(
                                            requireContext(),
                                            getString(R.string.email_verification_message, userEntity.login)
                                        )

                                // Allows dismissing even after the host has saved its state, where
                                // a plain dismiss would throw.
                                dismissAllowingStateLoss()
                            }
                        }, {
                            // Failure path: shows a generic service-unavailable toast and closes
                            // the dialog.
                            activity?.runOnUiThread {
                                DialogsService
                                    .getInstance()
                                    .showToast(
                                        requireContext(),
                                        getString(R.string.service_unavailable)
                                    )
                                dismissAllowingStateLoss()
                            }
                        })
                    }
                }
            }
        }


    }

    /**
     * Runs for every dismissal path, including both network callbacks; with a host other than
     * MainActivity the safe cast makes this a no-op.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = (activity as? MainActivity)
        activity?.updateMainFragmentVisibility()
    }
}
