/*
 * Displays blocked and whitelisted sites in a RecyclerView, with header rows splitting the groups.
 * getItemViewType reads the view model's allItems to decide which positions are headers.
 * onCreateViewHolder picks the matching holder, and onBindViewHolder fills it from the adapter's
 * submitted list. Each cell's switch sends an analytics event. It then writes the new needToBlock
 * value back to the view model at the item's index in allItems, found by matching the URL.
 */
package com.obmezo.silentshield.UI.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Helpers.BrowsersHelper
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.Models.BlockLogItem
import com.obmezo.silentshield.R
import com.obmezo.silentshield.ViewModels.BlockLogItemsViewModel
import com.suke.widget.SwitchButton
import java.util.Locale

class BlockLogListAdapter(
    private val blockLogItemsViewModel: BlockLogItemsViewModel,
    private val analyticsTracker: IAnalytics
) :
    ListAdapter<BlockLogItem, RecyclerView.ViewHolder>(WordsComparator()) {
    /**
     * HEADER and CELL are the two view types returned by getItemViewType; onCreateViewHolder gives
     * any value other than HEADER a cell holder.
     */
    var HEADER = 0
        private set
    val CELL = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER)
            BlockLogHeaderViewHolder.create(parent)
        else
            BlockLogViewHolder.create(parent, analyticsTracker)
    }

    /**
     * Header rows also come from getItem, so the submitted list must hold an entry at each header
     * position, whose URL becomes the header title. The type comes from allItems, so the two lists
     * must stay in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val viewType = getItemViewType(position)

        when (viewType) {
            HEADER -> {
                (holder as BlockLogHeaderViewHolder).bind(item.URL)
            }

            CELL -> {
                (holder as BlockLogViewHolder).bind(
                    item.URL,
                    item.notificationsCount,
                    item.browser,
                    item.needToBlock,
                    blockLogItemsViewModel
                )
            }
        }
    }

    /**
     * Layout assumption: when any item has needToBlock, position 0 is a header, then one cell per
     * such item, then a second header at blockedItems.size + 1, and cells after that. With 3 such
     * items, positions 0 and 4 are headers and 1–3 and 5+ are cells. allItems.value must be
     * non-null here, or the !! throws.
     */
    override fun getItemViewType(position: Int): Int {
        // The type is worked out from the view model's full list on every call, not from the
        // adapter's own list, and both filters rerun each time.
        val allData = blockLogItemsViewModel.allItems.value

        if (!allData!!.isEmpty()) {
            val blockedItems = allData.filter { it.needToBlock }
            val whitelistedItems = allData.filter { !(it.needToBlock) }

            if (blockedItems.isNotEmpty()) {
                if (position == 0)
                    return HEADER

                if (position <= blockedItems.size)
                    return CELL

                if (position == blockedItems.size + 1)
                    return HEADER

                return CELL

            } else if (whitelistedItems.isNotEmpty()) {
                // With no blocked items but some whitelisted ones, there is a single header at
                // position 0.
                if (position == 0)
                    return HEADER
                return CELL
            }
        }

        // An empty list makes every position a cell.
        return CELL
    }

    class BlockLogHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup is nullable: if the layout lacks header_title, bind sets nothing.
         */
        private val titleView: TextView? = itemView.findViewById(R.id.header_title)

        fun bind(text: String) {
            titleView?.text = text
        }

        companion object {
            fun create(parent: ViewGroup): BlockLogHeaderViewHolder {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.block_log_recyclerview_header_item, parent, false)
                return BlockLogHeaderViewHolder(view)
            }
        }
    }

    class BlockLogViewHolder(
        itemView: View,
        private val context: Context,
        private val analyticsTracker: IAnalytics
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.blocklog_item_title)
        private val counterView: TextView = itemView.findViewById(R.id.blocklog_item_count)
        private val browserView: TextView = itemView.findViewById(R.id.blocklog_item_browser)
        private val switchButton: SwitchButton = itemView.findViewById(R.id.blocklog_item_switch)
        private val icon: ImageView = itemView.findViewById(R.id.blocklog_item_icon)

        /**
         * The listener is reattached on each bind and captures this row's text and needToBlock, so
         * a recycled holder acts on the row it was last bound to.
         */
        fun bind(
            text: String?,
            notificationsCount: Int,
            browser: String,
            needToBlock: Boolean,
            viewModel: BlockLogItemsViewModel
        ) {
            // Only the first character is title-cased, so "example.com" shows as "Example.com";
            // null text leaves the title empty.
            titleView.text = text?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
            counterView.text = context.getString(
                R.string.blocked_n_spam_notifications,
                notificationsCount
            )
            browserView.text = BrowsersHelper(context).getBrowserNameByPackage(browser)
            switchButton.isChecked = needToBlock
            switchButton.setOnCheckedChangeListener { view, isChecked ->
                analyticsTracker.sendEvent(if (needToBlock) AnalyticsEvents.BLOCKLOG_BLACKLIST_CLICK else AnalyticsEvents.BLOCKLOG_WHITELIST_CLICK)
                // text must be non-null here, or the !! throws when the switch is toggled.
                val realPosition = getRealPosition(text!!, viewModel)
                // An index of -1 means no item has this URL, so nothing is updated.
                if (realPosition >= 0) viewModel.updateNeedToBlock(realPosition, isChecked)
            }
            icon.setImageDrawable(BrowsersHelper(context).getIconByPackage(browser))
        }

        /**
         * Finds the row's index in allItems by comparing each URL with the lowercased text.
         * firstOrNull gives null when nothing matches, and indexOf(null) then yields -1. An empty
         * list returns 0.
         */
        private fun getRealPosition(
            text: String,
            viewModel: BlockLogItemsViewModel
        ): Int {
            val allData = viewModel.allItems.value!!
            if (allData.isNotEmpty()) {
                return allData.indexOf(allData.firstOrNull { it.URL == text.lowercase(Locale.ROOT) })
            }
            return 0
        }

        companion object {
            fun create(
                parent: ViewGroup,
                analyticsTracker: IAnalytics
            ): BlockLogViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.block_log_recycleview_item,
                    parent,
                    false
                )
                // The parent's context is kept for the string and browser lookups in bind.
                return BlockLogViewHolder(view, parent.context, analyticsTracker)
            }
        }
    }

    /**
     * Equality decides both whether two items are the same row and whether their contents match.
     * An item whose equals result changes is therefore diffed as a removal plus an insertion, not
     * an update.
     */
    class WordsComparator : DiffUtil.ItemCallback<BlockLogItem>() {
        override fun areContentsTheSame(oldItem: BlockLogItem, newItem: BlockLogItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: BlockLogItem, newItem: BlockLogItem): Boolean {
            return oldItem == newItem
        }
    }
}
