package com.obmezo.silentshield.UI.Fragments

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R

/**
 * A request on fragment_abstract_confirmation_dialog, as EmailConfirmationDialogFragment shows
 * it: the main button asks for the permission and closes the dialog, skip only closes it. Closing
 * refreshes the main screen, which counted the dialog while it was shown.
 */
abstract class ConfirmationDialogFragment(
    private val headerImage: Int,
    private val title: Int,
    private val subtitle: Int
) : DialogFragment() {

    abstract fun onMainButtonClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_abstract_confirmation_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.header_image).setImageResource(headerImage)
        view.findViewById<TextView>(R.id.title).setText(title)
        view.findViewById<TextView>(R.id.subtitle).setText(subtitle)
        view.findViewById<TextView>(R.id.main_button).apply {
            setText(R.string.grant_permissions)
            setOnClickListener {
                // The request runs before dismiss, while the fragment is still attached, since
                // subclasses call requireActivity or startActivity.
                onMainButtonClick()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.skip_button).apply {
            setText(R.string.skip)
            setOnClickListener { dismiss() }
        }
    }

    /**
     * This runs however the dialog closes (a button, back, or a tap outside), so the main screen
     * is refreshed in every case.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? MainActivity)?.updateMainFragmentVisibility()
    }
}
