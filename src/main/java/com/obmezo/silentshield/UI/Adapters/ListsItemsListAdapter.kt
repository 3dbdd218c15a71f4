/*
 * Shows ListEntity rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * with WordsComparator off the main thread and then updates the rows. Each row shows the URL as
 * its title and a subtitle string chosen by needToBlock.
 */
package com.obmezo.silentshield.UI.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Room.ListEntity

class ListsItemsListAdapter : ListAdapter<ListEntity, ListsItemsListAdapter.ListItemViewHolder>(
    WordsComparator()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
        return ListItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current.URL, current.needToBlock)
    }

    /**
     * Holds the parent's context so bind can read the blocked and in_whitelist strings.
     */
    class ListItemViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {
        private val titleItemView: TextView = itemView.findViewById(R.id.textView)
        private val subtitleItemView: TextView = itemView.findViewById(R.id.subtitleTextView)

        fun bind(text: String?, needBlock: Boolean) {
            titleItemView.text = text
            subtitleItemView.text = if (needBlock) context.getString(R.string.blocked) else context.getString(R.string.in_whitelist)
        }

        companion object {
            fun create(parent: ViewGroup): ListItemViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_item, parent, false)
                return ListItemViewHolder(
                    view,
                    parent.context
                )
            }
        }
    }

    class WordsComparator : DiffUtil.ItemCallback<ListEntity>() {
        override fun areItemsTheSame(oldItem: ListEntity, newItem: ListEntity): Boolean {
            // Only the very same object counts as the same row, so an equal-valued entity from a
            // new list is treated as a removal plus an insertion.
            return oldItem === newItem
        }

        /**
         * Contents are compared by URL only, so for the same instance a change to needToBlock
         * alone does not mark the row as changed.
         */
        override fun areContentsTheSame(oldItem: ListEntity, newItem: ListEntity): Boolean {
            return oldItem.URL == newItem.URL
        }
    }
}
