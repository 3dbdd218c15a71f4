package com.obmezo.silentshield.UI.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.suke.widget.SwitchButton

/**
 * Adds a site to the lists: its URL and whether protection blocks it.
 */
class AddListItemDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.list_fragment_add_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.list_add_item_button).setOnClickListener {
            // Trimmed, so input of only spaces counts as empty.
            val url = view.findViewById<EditText>(R.id.add_list_dialog_fragment_edit_text).text.toString().trim()
            val needBlock = view.findViewById<SwitchButton>(R.id.list_fragment_dialog_switch_button).isChecked
            // Empty input saves nothing, yet the dialog still closes. Outside MainActivity, the
            // item is dropped without notice.
            if (url.isNotEmpty()) (activity as? MainActivity)?.saveListItem(url, needBlock)
            dismiss()
        }
    }
}
