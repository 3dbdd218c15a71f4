/*
 * Shows notification titles and subtitles in a RecyclerView with a single holder type. ListAdapter
 * diffs each submitted list of NotificationListItem with WordsComparator and rebinds the rows that
 * changed.
 */
package com.obmezo.silentshield.UI.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obmezo.silentshield.Models.NotificationListItem
import com.obmezo.silentshield.R

class NotificationListAdapter :
    ListAdapter<NotificationListItem, NotificationListAdapter.NotificationViewHolder>(WordsComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current.title, current.subtitle)
    }

    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val notificationItemView: TextView = itemView.findViewById(R.id.notification_title)
        private val notificationSubtitleItemView: TextView = itemView.findViewById(R.id.notification_subtitle)

        /**
         * A null title or subtitle leaves the matching TextView empty.
         */
        fun bind(text: String?, subtitle: String?) {
            notificationItemView.text = text
            notificationSubtitleItemView.text = subtitle
        }

        companion object {
            fun create(parent: ViewGroup): NotificationViewHolder {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.notifications_list_item, parent, false)
                return NotificationViewHolder(view)
            }
        }
    }

    class WordsComparator : DiffUtil.ItemCallback<NotificationListItem>() {
        override fun areItemsTheSame(oldItem: NotificationListItem, newItem: NotificationListItem): Boolean {
            // Rows match only by object identity, so a list of new instances is diffed as all
            // removals and insertions even when the values are equal.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: NotificationListItem, newItem: NotificationListItem): Boolean {
            // Contents compare the title alone, so for the same instance a change only to the
            // subtitle is not seen as a change.
            return oldItem.title == newItem.title
        }
    }
}
