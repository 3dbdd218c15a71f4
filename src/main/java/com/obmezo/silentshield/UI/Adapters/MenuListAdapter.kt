/*
 * Supplies MenuListItem rows to an AdapterView. Each row is inflated from menu_list_item with a
 * title, an optional subtitle and an optional arrow.
 */
package com.obmezo.silentshield.UI.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.obmezo.silentshield.Models.MenuListItem
import com.obmezo.silentshield.R

class MenuListAdapter(private val context: Context, private val dataSource: List<MenuListItem>) : BaseAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    /**
     * Row ids are just the positions.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Each call inflates a new row without reusing convertView.
        val view = inflater.inflate(R.layout.menu_list_item, parent, false)

        val menuItem = getItem(position) as MenuListItem

        val titleView: TextView = view.findViewById(R.id.title)
        val subtitleView: TextView = view.findViewById(R.id.subtitle)
        val arrowImage: ImageView = view.findViewById(R.id.arrowImage)

        titleView.text = menuItem.title
        subtitleView.text = menuItem.subtitle
        // An empty subtitle is set to GONE so it takes no space; any other subtitle is shown.
        subtitleView.visibility = if (menuItem.subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        // The arrow appears only when needShowArrow is true.
        arrowImage.visibility = if (menuItem.needShowArrow) View.VISIBLE else View.GONE
        return view
    }
}
