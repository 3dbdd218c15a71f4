/*
 * Shows a dialog listing a fixed set of languages, and switches the whole app's locale when one is
 * tapped. Each list item pairs a display name with a lambda that calls onTapHandler with its
 * language tag. A tap on the ListView runs that lambda, which dismisses the dialog and passes the
 * tag to AppCompatDelegate.
 */
package com.obmezo.silentshield.UI.Fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import com.obmezo.silentshield.Models.LanguageListItem
import com.obmezo.silentshield.R
import com.obmezo.silentshield.UI.Adapters.LanguageListAdapter

class LanguageListDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_language_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Names are written in their own language and paired with BCP 47 tags. The list order is
        // the display order, and click positions index straight into it.
        val languages = listOf(
            LanguageListItem("English") {
                onTapHandler("en")
            },
            LanguageListItem("Deutsch") {
                onTapHandler("de")
            },
            LanguageListItem("Čeština") {
                onTapHandler("cs")
            },
            LanguageListItem("Dansk") {
                onTapHandler("da")
            },
            LanguageListItem("Español") {
                onTapHandler("es")
            },
            LanguageListItem("Français") {
                onTapHandler("fr")
            },
            LanguageListItem("Italiano") {
                onTapHandler("it")
            },
            LanguageListItem("Suomi") {
                onTapHandler("fi")
            },
            LanguageListItem("Nederlands") {
                onTapHandler("nl")
            },
            LanguageListItem("Polszczyzna") {
                onTapHandler("pl")
            }
        )

        view.findViewById<ListView?>(R.id.list_view)?.apply {
            adapter = LanguageListAdapter(requireContext(), languages)
            divider = null
            // Position 3 picks "Dansk", which calls onTapHandler("da"); this relies on the adapter
            // showing this same list in the same order.
            setOnItemClickListener { _, _, position, _ ->
                languages[position].onTapHandler()
            }
        }

    }

    /**
     * Tapping "Dansk" gives "da", which becomes a one-entry LocaleListCompat.
     * setApplicationLocales applies it across the app, which may recreate running activities.
     */
    private fun onTapHandler(tag: String) {
        this.dismiss()
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(tag)
        )
    }
}
