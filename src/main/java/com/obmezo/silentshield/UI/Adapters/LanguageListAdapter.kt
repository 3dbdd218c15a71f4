/*
 * Feeds a fixed list of LanguageListItem entries to an AdapterView, showing each item's title in a
 * language_list_item row.
 */
package com.obmezo.silentshield.UI.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obmezo.silentshield.Models.LanguageListItem
import com.obmezo.silentshield.R

class LanguageListAdapter(
    private val context: Context,
    private val dataSource: List<LanguageListItem>
) : BaseAdapter() {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    /**
     * Row ids are the positions, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call, and convertView is not reused.
        val view = inflater.inflate(R.layout.language_list_item, parent, false)

        val languageItem = getItem(position) as LanguageListItem

        val titleView: TextView = view.findViewById(R.id.title)

        titleView.text = languageItem.title
        return view
    }
}
