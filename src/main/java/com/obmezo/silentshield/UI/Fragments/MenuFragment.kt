/*
 * Builds the app's settings menu as a list of rows, each carrying its own tap action. It loads the
 * current user before building the list, and only email users get the email and logout rows. The
 * list's item-click listener runs the tapped row's handler, so row order in the list and in the
 * adapter must match. Other actions go through the hosting MainActivity: the back arrow pops this
 * fragment, and logout restarts the activity.
 */
package com.obmezo.silentshield.UI.Fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.Models.MenuListItem
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Services.DialogsService
import com.obmezo.silentshield.SilentShield
import com.obmezo.silentshield.UI.Adapters.MenuListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoinScope
import java.util.Locale

class MenuFragment : Fragment() {

    /**
     * Resolved from the Koin scope when the fragment instance is created, then used by the support
     * and logout handlers.
     */
    private val analyticsTracker: IAnalytics = getKoinScope().get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireContext().applicationContext as SilentShield
        // A safe cast, so this is null under any other host; the back arrow and logout use safe
        // calls, but the language row dereferences it with !!.
        val mainActivity = activity as? MainActivity

        val backArrow = view.findViewById<ImageButton?>(R.id.menu_fragment_back_arrow)
        backArrow?.setOnClickListener {
            mainActivity?.popFragment(this@MenuFragment, animated = false)
        }
        // An empty app locale list means the app follows the system, so the default locale's name
        // is shown; otherwise the first app locale is used, e.g. an en-US default gives "English".
        val chosenLanguage: String?
        if (AppCompatDelegate.getApplicationLocales().isEmpty) {
            chosenLanguage = Locale.getDefault().displayLanguage
        }
        else {
            val currentLocale = AppCompatDelegate.getApplicationLocales()[0]
            chosenLanguage = currentLocale?.displayLanguage
        }

        // The menu is built only after getUser finishes on the IO dispatcher; a null user throws
        // at the !! below.
        val user = runBlocking {
            return@runBlocking async(Dispatchers.IO) {
                return@async application.userRepository.getUser();
            }.await();
        }
        // Rows are added in this order: email (email users only), support, version, language, then
        // logout (email users only).
        var data = ArrayList<MenuListItem>();
        if (user!!.isEmailUser()) {
            data.add(MenuListItem(getString(R.string.email), user.login, false)  {
            });
        }
        data.addAll(listOf<MenuListItem>(
            MenuListItem(getString(R.string.support), getString(R.string.via_email), true)  {
                analyticsTracker.sendEvent(AnalyticsEvents.MENU_SUPPORT);
                // Starts empty and is replaced by the repository value before being placed
                // unencoded after "mailto:".
                var supportEmail: String? = ""
                runBlocking {
                    supportEmail = async(Dispatchers.IO) {
                        return@async application.settingsRepository.getSupportEmail();
                    }.await()
                }
                val sendEmailIntent = Intent(Intent.ACTION_SENDTO)
                // Only the subject is URI-encoded.
                sendEmailIntent.setData(Uri.parse("mailto:$supportEmail" + "?subject=" + Uri.encode(getString(R.string.support_subject, user.login))))
                try {
                    startActivity(sendEmailIntent)
                }
                catch (e: ActivityNotFoundException) {
                    // ACTION_SENDTO with a mailto URI throws here when no app can handle it, and
                    // the user sees a toast instead.
                    DialogsService.getInstance().showToast(requireContext(), getString(R.string.cant_find_email_client))
                }
            },
            MenuListItem(getString(R.string.app_version), "1.0.1.24", false)  {
            },
            MenuListItem(getString(R.string.language),
                chosenLanguage!!.replaceFirstChar{ if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }, true)  {
                // Uppercases the first character with Locale.ROOT, so "english" becomes "English".
                val dialog = LanguageListDialogFragment()
                dialog.show(
                    mainActivity!!.supportFragmentManager,
                    "NotificationPermissionReqDialogFragment"
                )
            }));
        if (user.isEmailUser()) {
            data.add(MenuListItem(getString(R.string.logout), "", true) {
                analyticsTracker.sendEvent(AnalyticsEvents.MENU_LOGOUT);
                // logout takes a success callback and a failure callback; on failure an error
                // alert is shown.
                mainActivity?.logout(
                    {
                        // Runs on the application's IO scope: delete the stored user, stop the
                        // listener service, then restart the activity.
                        application.IOScope.launch {
                            application.userRepository.deleteUser()
                            mainActivity?.stopListenerService()
                            // The intent is read before finish so the activity can be relaunched
                            // with the same intent.
                            val intent = mainActivity?.intent
                            mainActivity?.finish();
                            mainActivity?.startActivity(intent)
                        }
                    },
                    {   DialogsService.getInstance().showAlert(requireContext(),
                        getString(R.string.error),
                        getString(R.string.service_unavailable),
                        getString(R.string.close))
                    }
                )
            });
        }

        val listView = view.findViewById<ListView?>(R.id.list_view)
        val adapter = MenuListAdapter(requireContext(), data);
        listView?.adapter = adapter
        listView?.divider = null;
        // The position indexes data directly, so the adapter must show rows in the same order as
        // data.
        listView?.setOnItemClickListener { parent, view, position, id ->
            data[position].onTapHandler();
        }
    }
}
